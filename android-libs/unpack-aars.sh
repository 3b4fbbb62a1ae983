#!/usr/bin/env bash
# Unpacks each AAR into target/aars/<name>/ (resources for aapt) and merges its classes into target/classes
# (androidx.test:monitor, which Robolectric needs, into target/test-classes).
set -euo pipefail
target=$1
rm -rf "$target/aars"
mkdir -p "$target/aars" "$target/classes" "$target/test-classes"
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "$target/aars/$name"
    (cd "$target/aars/$name" && jar xf "$aar")
    out="$target/classes"
    case "$name" in monitor-*) out="$target/test-classes" ;; esac
    for classes in "$target/aars/$name/classes.jar" "$target/aars/$name"/libs/*.jar; do
        [ -f "$classes" ] && (cd "$out" && jar xf "$classes")
    done
    # aapt v1 refuses a format repeated on an android: attribute ("has already been defined")
    if [ -d "$target/aars/$name/res/values" ]; then
        sed -i -E -e 's/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" (name="android:[A-Za-z]+")/<attr \1/g' "$target/aars/$name/res/values/values.xml"
    fi
done
