#!/usr/bin/env bash
# Puts the AARs' classes into target/classes, then makes R (app and library packages) and
# target/resources.ap_ with one aapt call over the app's res and every AAR's res.
set -e
cd "$(dirname "$0")/.."
T=target; X=$T/aar; R=$T/generated-sources/r
rm -rf "$X" "$R"; mkdir -p "$X" "$R" "$T/classes"
res=(); pkgs=()
for f in "$T"/aars/*.aar; do
    d="$X/$(basename "$f" .aar)"
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$R" -F "$T/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
