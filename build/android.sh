#!/usr/bin/env bash
# Build step run by Maven (antrun): unpacks the support aars, makes R and resources.ap_ with aapt,
# and compiles the native library jniModel with gcc for this machine.
set -euo pipefail
target=$1
jhome=$2
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/native"
res=()
pkgs=com.selrerio.zijiayou.global:com.selrerio.zijiayou.info:com.selrerio.zijiayou.account:com.selrerio.zijiayou.share
for f in "$target"/aars/*.aar; do
    d="$target/aar/$(basename "$f" .aar)"
    if [ ! -d "$d" ]; then
        unzip -q -o "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -q -o "$j" -d "$target/classes"; fi
        done
    fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
# androidx.test aars (Robolectric's InstrumentationRegistry): classes only, for the test run
for f in "$target"/test-aars/*.aar; do
    d="$target/aar/$(basename "$f" .aar)"
    if [ ! -d "$d" ]; then
        unzip -q -o "$f" -d "$d"
        unzip -q -o "$d/classes.jar" -d "$target/test-aar-classes"
    fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$pkgs"
lib="$target/native/libjniModel.so"
if [ ! -f "$lib" ] || [ src/main/jni/jniModel.c -nt "$lib" ]; then
    gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" -o "$lib" src/main/jni/jniModel.c
fi
