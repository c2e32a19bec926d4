#!/bin/bash
# generate-sources: unpacks the AARs that maven-dependency-plugin copied to target/aars (their
# classes go to target/classes), compiles and links their res/ and src/main/res with Debian's
# aapt2, writes R for the app, its extra packages and every AAR package, and tells Robolectric
# where the resource apk and manifest are.
set -euo pipefail
T=target AX=target/ax FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=watermelon.studio.melon.hero.idle.arena.gp
pkgs=(ads.sdk.core.base lib.core.runtime.support) overlays=()
rm -rf $AX $T/generated-sources/r; mkdir -p $AX/flat $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for aar in $T/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$AX/$n; mkdir -p $d
  unzip -q -o "$aar" -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*'
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'; done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    aapt2 compile --dir $d/res -o $AX/flat/$n.zip; overlays+=(-R $AX/flat/$n.zip)
  fi
done
aapt2 compile --dir src/main/res -o $AX/flat/app.zip
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay "${overlays[@]}" -R $AX/flat/app.zip \
  --java $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -o $T/resources.ap_
printf 'android_resource_apk=%s/target/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=%s\n' \
  "$PWD" "$PWD" $APP_PKG > $T/test-classes/com/android/tools/test_config.properties
