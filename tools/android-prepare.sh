#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars and runs aapt:
# main AARs' classes go into target/classes, test AARs' into target/test-classes, and R is made
# for the app and for every AAR package that carries resources.
set -euo pipefail
framework=$1
target=target
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # aar dir, classes destination
    local aar=$1 dest=$2 dir=$target/aars/unpacked/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # exit code 11: a classes.jar with nothing but META-INF (support-v4 is only a bundle of others)
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; fi
}

res_args=() packages=()
for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=$target/aars/unpacked/$(basename "$aar" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$target"/aars/test/*.aar; do
    [ -e "$aar" ] && unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
