#!/bin/bash
# Unpacks the support-library AARs and the PullToRefresh apklib, puts their classes on the class
# path (target/classes), runs aapt once to make R for the app and each library, and writes the
# config that tells Robolectric where the manifest and the packed resources are.
set -e
TARGET="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
AARS="$TARGET/aars"
GEN="$TARGET/generated-sources/r"
mkdir -p "$TARGET/classes" "$GEN"
RES_ARGS=()
PACKAGES=()
for aar in "$AARS"/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$TARGET/classes"
    fi
    if [ -d "$dir/res" ]; then
        RES_ARGS+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
APKLIB="$TARGET/apklib"
for lib in "$AARS"/*.apklib; do
    rm -rf "$APKLIB" && mkdir -p "$APKLIB"
    unzip -q -o "$lib" -d "$APKLIB"
    RES_ARGS+=(-S "$APKLIB/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$APKLIB/AndroidManifest.xml" | head -1)")
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -J "$GEN" -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$EXTRA" -F "$TARGET/resources.ap_"
mkdir -p "$TARGET/classes/com/android/tools"
cat > "$TARGET/classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.renlavia.nurse.renlavia
CONF
