/*
 * Notifier contract: add or remove Observer objects, and push one int to them through
 * notifyObserver.
 */
package com.gartetix.video_.interface_pg;

public interface Subject {

    public void addObserver(Observer observer);

    public boolean removeObserver(Observer observer);

    public void notifyObserver(int num);

}
