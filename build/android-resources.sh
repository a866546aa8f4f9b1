#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar/{main,test}, puts their classes on the class
# paths and has Debian's aapt make R (for the app and each library) and the resource table.
set -euo pipefail
shopt -s nullglob
cd target
mkdir -p classes test-classes generated-sources/r
for aar in aar/*/*/*.aar; do
    (cd "$(dirname "$aar")" && jar xf "$(basename "$aar")")
done
for jar in aar/main/*/classes.jar aar/main/*/libs/*.jar; do (cd classes && jar xf "../$jar"); done
for jar in aar/test/*/classes.jar aar/test/*/libs/*.jar; do (cd test-classes && jar xf "../$jar"); done
res=()
for dir in aar/main/*/res; do res+=(-S "$dir"); done
packages=$(grep -oh 'package="[^"]*"' aar/main/*/AndroidManifest.xml | cut -d'"' -f2 | paste -sd:)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S ../src/main/res "${res[@]}" \
    -J generated-sources/r -F resources.ap_ --extra-packages "$packages"
