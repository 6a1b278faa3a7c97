#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by pom.xml before compiling:
# unpacks the AndroidX AARs (classes into the class folders, res/ for aapt), packages the app's
# resources with theirs into target/toolbox.ap_ and one copy per plugin application ID
# (target/<id>.ap_, same resource ids), generates R for the app and every library package,
# and the Java for the AIDL interfaces. Installs Debian's aapt, aidl and framework-res when missing.
set -euo pipefail
cd "$(dirname "$0")"
t=target
fw=/usr/share/android-framework-res/framework-res.apk
gen=$t/generated-sources/android
if ! command -v aapt >/dev/null || ! command -v aidl >/dev/null || ! command -v unzip >/dev/null || [ ! -f $fw ]; then
  apt-get update -qq && apt-get install -y -qq aapt aidl android-framework-res unzip >/dev/null
fi
rm -rf $t/aar-x $gen
mkdir -p $t/aar-x $gen $t/classes $t/test-classes
res=()
pkgs=()
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  case $aar in */main/*) out=$t/classes ;; *) out=$t/test-classes ;; esac
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $out
  if [ -d "$d/res" ] && [ "$out" = $t/classes ]; then
    # aapt 1 wants ids as <item type="id">, no format on android: attributes in a styleable,
    # and @+id where a layout names an id before declaring it
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      's/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt_package() {
  aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I $fw "$@"
}
aapt_package -m -J $gen --extra-packages "$extra" -F $t/toolbox.ap_
for id in computer pet ai shield adb; do
  aapt_package --rename-manifest-package com.torvavel.toolbox.$id -F $t/com.torvavel.toolbox.$id.ap_
done
aidl --lang=java -I src/main/aidl -o $gen $(find src/main/aidl -name '*.aidl')
