/*
 * Base for dialogs whose subclass builds the content view and wires its listeners during
 * construction. Each constructor makes outside touches cancel the dialog, stores the result of
 * createView in rootView, and only then calls setOnListener, so listeners can use views made in
 * createView.
 */
package com.gartetix.video_.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public abstract class BaseDialog extends Dialog {
	private View rootView;
	
	/**
	 * Runs from the superclass constructor, before subclass field initializers, so any subclass
	 * field set here must have no initializer or it will be overwritten.
	 */
	public abstract View createView();

	public View getRootView() {
		return rootView;
	}

	public BaseDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(true);
		rootView = createView();
		setOnListener();
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		rootView = createView();
		setOnListener();

	}

	public BaseDialog(Context context, boolean cancelable,
					  DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		setCanceledOnTouchOutside(true);
		rootView = createView();
		setOnListener();
	}
	
	public abstract void setOnListener();

}
