#!/usr/bin/env bash
# Makes R (for the app's three packages and the AARs' packages) and the compiled resources with aapt,
# and puts the AARs' classes on the class path (target/classes; androidx.test ones on target/test-classes).
set -e
cd "$(dirname "$0")"
out=$(mkdir -p "${1:-target}" && readlink -f "${1:-target}")
mkdir -p "$out/generated-sources/r" "$out/classes" "$out/test-classes" "$out/aar-x"
res=(-S src/main/res)
pkgs=com.bratetra.basecomponet:com.bratetra.fmmodule
for aar in "$out"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir="$out/aar-x/$name"; src=$(readlink -f "$aar")
  rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "$src")
  dest="$out/classes"; case "$name" in androidx.test*) dest="$out/test-classes";; esac
  [ -f "$dir/classes.jar" ] && (cd "$dest" && jar xf "$dir/classes.jar" && rm -rf META-INF)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" --extra-packages "$pkgs"
