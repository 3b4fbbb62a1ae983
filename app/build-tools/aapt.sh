#!/usr/bin/env bash
# Compiles the app's resources with the libraries' (aapt v1): the app's R, resources.ap_ for Robolectric,
# then each library's R with the app's ids.
set -euo pipefail
app=$1
target=$app/target
aars=$app/../android-libs/target/aars
rm -rf "$target/generated-sources/r" "$target/r-txt"
mkdir -p "$target/generated-sources/r" "$target/r-txt"
libres=()
for res in "$aars"/*/res; do libres+=(-S "$res"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$app/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
    -S "$app/src/main/res" "${libres[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --output-text-symbols "$target/r-txt"
java "$app/build-tools/LibraryR.java" "$target/r-txt/R.txt" "$aars" "$target/generated-sources/r" com.renrefen.elegance
