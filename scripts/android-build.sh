#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to target/aars
# (classes into target/classes, test AARs into target/test-classes) and links the app's and the
# libraries' resources with aapt into target/resources.ap_ and the R classes.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
target=target
extract() { # zip, folder
    mkdir -p "$2"
    if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$OLDPWD/$1"); fi
}
res_args=()
packages=()
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target"/aars/"$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aars/unpacked/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            extract "$aar" "$dir"
            # aapt v1 rejects <id name="x"/> in values files.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} + 2>/dev/null || true
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && extract "$jar" "$classes"
        done
        [ "$scope" = main ] || continue
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
    -S src/main/res "${res_args[@]}" --custom-package com.evdanix.swordmodmcpedl \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
