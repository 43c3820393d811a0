# Unpack the AARs that maven-dependency-plugin copied to target/aar: classes into target/classes,
# res/ into one aapt run that writes R.java for every library package and the resource APK for Robolectric.
set -e
cd target
rm -rf aarx gen; mkdir -p aarx gen classes test-classes/com/android/tools
S= P=
for a in aar/*.aar; do
  d=aarx/$(basename $a .aar); unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] || continue; S="$S -S $d/res"
  # aapt 1 lacks aapt2's <id> tag, format on a framework attr, and forward @id references
  find $d/res -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's#"@id/#"@+id/#g' {} +
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.ap_ --extra-packages ${P#:}
javac -nowarn -d classes $(find gen -name R.java)
printf 'android_resource_apk=%s/app.ap_\nandroid_merged_manifest=%s/../src/main/AndroidManifest.xml\nandroid_custom_package=com.zalronia.codeviewer\n' \
  $PWD $PWD > test-classes/com/android/tools/test_config.properties
rm -rf aar  # so that a version change leaves no stale AAR behind
