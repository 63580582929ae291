#!/usr/bin/env bash
# Android part of the Maven build: unpacks the support library's .aar files (their classes go to
# target/classes, those of the test-only ones to target/test-classes) and runs Debian's aapt once
# over the app's and the libraries' resources, making R for the app and every library package and
# the resource apk (with the assets) that Robolectric loads.
# Usage: android.sh <target dir> <framework-res.apk>
set -eu
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/tmp" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# unpack <scope>: each aar of target/aar/<scope> once, its jars into that scope's classes
unpack() {
    local classes=$target/classes
    [ "$1" = test ] && classes=$target/test-classes
    for aar in "$target/aar/$1"/*.aar; do
        local name
        name=$(basename "$aar" .aar)
        [ "$1" = test ] && [ -f "$target/aar/main/$name.aar" ] && continue
        local dir=$target/aar/unpacked/$name
        [ -f "$dir/.done" ] && continue
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
        done
        touch "$dir/.done"
    done
}
unpack main
unpack test

apk=$target/resources.ap_
if [ -f "$apk" ] && [ -z "$(find "$base/src/main" "$0" -newer "$apk" -print -quit)" ]; then
    exit 0
fi

args=()
packages=()
for aar in "$target/aar/main"/*.aar; do
    dir=$target/aar/unpacked/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d '"' -f 2)")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
    -A "$base/src/main/assets" -I "$framework" \
    -J "$target/generated-sources/r" -F "$apk" --extra-packages "$extra" 2>&1
