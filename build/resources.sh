#!/bin/bash
# Android side of the build (run by Maven in generate-sources):
#  1. unzips the classes of each AAR onto the class paths (main AARs into target/classes, test-only ones into
#     target/test-classes), since Maven puts no AAR on a class path;
#  2. compiles the AARs' resources and the app's (src/main/res) with aapt2 and links them against Debian's
#     framework-res.apk into target/resources.apk, with the ids of the first commit's R.java files pinned;
#  3. writes the R classes (build/rgen.py) and compiles them into target/classes;
#  4. tells Robolectric where the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar-x $T/flat $T/stamps

unzip_classes() { # aar dest
  local aar=$1 dest=$2 x=$T/aar-x/$(basename "$1" .aar)
  [ -e "$T/stamps/$(basename "$aar").$(basename "$dest")" ] && return
  rm -rf "$x"; mkdir -p "$x"; unzip -q -o "$aar" -d "$x"
  for j in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qq -o "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' || [ $? = 11 ]; }
  done
  touch "$T/stamps/$(basename "$aar").$(basename "$dest")"
}
# maps-compose's POM imports a Compose BOM that is not served, so Maven can't list it: the AAR is fetched alone,
# outside the project (there a POM that cannot be read only warns; -U: a failure cached earlier is not final)
[ -f $T/aars/main/maps-compose-6.4.1.aar ] ||
  (out=$PWD/$T/aars/main; cd $T && mvn -B -q -U dependency:copy -Dartifact=com.google.maps.android:maps-compose:6.4.1:aar -DoutputDirectory="$out")
for aar in $T/aars/main/*.aar; do unzip_classes "$aar" $T/classes; done
for aar in $T/aars/all/*.aar; do
  [ -e "$T/aars/main/$(basename "$aar")" ] || unzip_classes "$aar" $T/test-classes
done

# library resources, compiled once each: aapt2 2.19 knows no <macro> (inlined) and API 29's framework lacks what
# the folders for API levels above 29 name (left out)
libs=()
for aar in $T/aars/main/*.aar; do
  n=$(basename "$aar" .aar); x=$T/aar-x/$n
  [ -d "$x/res" ] || continue
  if [ ! -e "$T/flat/$n.zip" ]; then
    python3 build/libres.py "$x/res"
    aapt2 compile --dir "$x/res" -o "$T/flat/$n.zip"
  fi
  libs+=("$n")
done

# the app's own resources
rm -rf $T/flat/app.zip $T/flat/app
mkdir -p $T/flat/app
python3 build/rgen.py stable-ids > $T/stable-ids.txt
# a rebuild in the same tree keeps every id of the last link (new resources get new ids, none moves), so code
# compiled before it stays right
[ -f $T/emitted-ids.txt ] && cp $T/emitted-ids.txt $T/stable-ids.txt
args=()
for n in "${libs[@]}"; do args+=(-R "$T/flat/$n.zip"); done
# The app's manifest with the libraries' entries merged in, as the Android build links it.
python3 build/mergemanifest.py src/main/AndroidManifest.xml $T/AndroidManifest.xml com.oblera.nmp \
  $(for aar in $T/aars/main/*.aar; do echo $T/aar-x/$(basename "$aar" .aar); done)
link() {
  aapt2 link -I $FW --manifest $T/AndroidManifest.xml --auto-add-overlay --no-version-vectors \
    --stable-ids $T/stable-ids.txt --emit-ids $T/emitted-ids.txt --output-text-symbols $T/R.txt -o $T/resources.apk \
    "${args[@]}" "$@"
}
if [ -z "${NMP_LENIENT_RES:-}" ]; then
  aapt2 compile --dir src/main/res -o $T/flat/app.zip
  link -R $T/flat/app.zip
else
  # while the parts are being written (the shared build loop): a resource file that doesn't compile or link is
  # left out, loudly, so that the code's errors can still be counted
  for f in $(find src/main/res -type f | sort); do
    aapt2 compile -o $T/flat/app "$f" 2>&1 || echo "RESOURCE LEFT OUT (compile): $f"
  done
  # each failed link leaves out the files it names, so this ends; it stops when a failure names no file it can drop
  until link $(ls $T/flat/app/*.flat | sed 's/^/-R /') > $T/link.log 2>&1; do
    cat $T/link.log
    dropped=
    for f in $(grep -oE '^src/main/res/[^:]+' $T/link.log | sort -u); do
      echo "RESOURCE LEFT OUT (link): $f"
      d=$(basename "$(dirname "$f")"); n=$(basename "$f"); n=${n%.*}
      for flat in $T/flat/app/${d}_${n}.*flat; do [ -f "$flat" ] && rm "$flat" && dropped=1; done
    done
    [ -n "$dropped" ] || exit 1
  done
fi

rm -rf $T/generated-sources/r
python3 build/rgen.py r-classes $T/generated-sources/r "${libs[@]}"
find $T/generated-sources/r -name '*.java' > $T/r-sources.txt
javac -nowarn -d $T/classes @$T/r-sources.txt

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.oblera.nmp
PROPS
