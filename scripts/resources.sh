#!/usr/bin/env bash
# Unpacks each AAR of the class path, rewrites the three aapt2-only forms of their res that aapt v1
# rejects, then has aapt make R.java for the app, its layers and each library package, and the
# resource apk that Robolectric reads.
set -euo pipefail
T=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP=com.selreto.apps.chuanzhongHR
rm -rf $T/aar $T/aar-res $T/aar-classes $T/generated-sources/r
mkdir -p $T/aar $T/aar-res $T/aar-classes $T/generated-sources/r
for aar in $(tr ':' '\n' < $T/classpath-test.txt | grep '\.aar$'); do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d $T/aar/$name
  [ -f $T/aar/$name/classes.jar ] && unzip -qo $T/aar/$name/classes.jar -d $T/aar-classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF'
  for lib in $T/aar/$name/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d $T/aar-classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF'; done
  if [ -d $T/aar/$name/res ] && [ -n "$(ls $T/aar/$name/res)" ]; then cp -r $T/aar/$name/res $T/aar-res/$name; fi
done
find $T/aar-res -path '*/values*/*.xml' -print0 | xargs -0 sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
# Every @+id/ used anywhere is declared, so forward @id/ references resolve under aapt v1.
mkdir -p $T/aar-res/_ids/values
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' $T/aar-res | sort -u | sed -E 's#@\+id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > $T/aar-res/_ids/values/ids.xml

packages=$(for m in $T/aar/*/AndroidManifest.xml; do
  d=$(dirname $m); [ -d $d/res ] && grep -oE 'package="[^"]+"' $m | head -1 | sed -E 's/package="(.*)"/\1/'
done | sort -u | tr '\n' ':')
packages="${packages}com.selreto.baselib:com.selreto.common:com.elbelix.resources"

resdirs=(-S src/main/res)
for d in $T/aar-res/*; do resdirs+=(-S $d); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${resdirs[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.apk --extra-packages "$packages"

# Robolectric reads the manifest and the binary resources from here.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=$APP
PROPS
