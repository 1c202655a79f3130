#!/usr/bin/env bash
# Puts the AAR libraries on the class path and builds the resources, run by Maven before compiling:
# unpacks each AAR's classes.jar into target/classes, then has Debian's aapt (aapt 1) link the app's
# res with every AAR's res into target/resources.ap_ and write the libraries' R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aar unpacked=target/aar-unpacked gen=target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" target/classes

res_dirs=() packages=()
for aar in "$aars"/*.aar; do
    dir="$unpacked/$(basename "$aar" .aar)"
    unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
        # aapt 1 knows neither <id name=""/> in values nor the attribute android:lStar.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' -e '/android:lStar/d' {} +
        res_dirs+=(-S "$dir/res")
    fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.elsano.sonicolor' | paste -sd: -)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_dirs[@]}" -A src/main/assets -I "$framework" -J "$gen" -F target/resources.ap_
# The app's own R is the one in src/main/java.
rm -f "$gen/com/elsano/sonicolor/R.java"
