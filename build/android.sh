#!/usr/bin/env bash
# Android's build steps for Maven, with Debian's aapt (v1).
#   r-java: unpacks the aars that Maven copied to target/aar, puts their classes on the
#           classpath (target/classes; androidx.test into target/test-classes) and has aapt
#           write R.java for the app and for every library package that reads its own R.
#   apk:    packs the manifest, the resources and the assets into target/resources.ap_,
#           which Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
mode=$1
framework=$2
cd "$(dirname "$0")/.."
out=target
aars=$out/android/aars
res_args=(-S src/main/res)
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    if [ "$mode" = r-java ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        case $name in
            monitor-*|espresso-idling-resource-*) classes=$out/test-classes ;;
            *) classes=$out/classes ;;
        esac
        mkdir -p "$classes"
        if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes"; fi
        # Debian's aapt does not know the <id name="x"/> tag of newer aars.
        if [ -f "$dir/res/values/values.xml" ]; then
            sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done
common=(package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$framework")
if [ "$mode" = r-java ]; then
    mkdir -p $out/generated-sources/r
    aapt "${common[@]}" -m -J $out/generated-sources/r \
        --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate
else
    mkdir -p $out/assets
    cp -r src/main/assets/. $out/assets/
    aapt "${common[@]}" -0 "" -A $out/assets -F $out/resources.ap_
fi
