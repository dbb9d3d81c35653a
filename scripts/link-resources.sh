#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks each AAR and puts its classes.jar into the class output folder,
# then links src/main/res with every AAR's res against Debian's framework-res.apk, writing R for the app
# and for each library package, and packs resources and assets into the file Robolectric reads.
# Usage: link-resources.sh <AARs folder> <R sources out> <classes out> <resources .ap_ out>
set -euo pipefail
aars=$1; rdir=$2; classes=$3; apk=$4
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$rdir" "$classes" "$root/src/main/assets"
res=(); pkgs=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -x 'META-INF/*' -d "$classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$rdir" -F "$apk" --extra-packages "$extra"
