#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project root. What Gradle's Android plugin would do:
#  1. copies the files named in src/build/sources.txt into target/staged (the compilers' source root);
#  2. unpacks every AAR Maven resolved (target/aar-files.txt) into target/aar, jetifying the ones
#     built on the old support library, and puts their classes into target/classes;
#  3. compiles src/main/res, stubs/res and the AARs' res with Debian's aapt into the R class of the
#     app's packages and of each AAR, and into target/android/resources.ap_ for Robolectric;
#  4. writes com.cynovan.student.BuildConfig and compiles it with the R classes into target/classes;
#  5. builds the SQLite files the app reads from its assets (src/main/sql) and the stand-in backend's
#     dictionary (stubs/server/*.sql) from their SQL scripts.
# Steps 2-4 are skipped while their inputs are unchanged.
set -euo pipefail
shopt -s globstar nullglob

T=target
STAGED=$T/staged

# 1. sources
rm -rf "$STAGED"
mkdir -p "$STAGED"
while read -r line; do
  line="${line%%#*}"
  line="${line//[[:space:]]/}"
  [ -n "$line" ] || continue
  matched=0
  for f in $line; do
    [ -f "$f" ] || continue
    case "$f" in
      src/main/java/*) rel="${f#src/main/java/}" ;;
      stubs/java/*) rel="${f#stubs/java/}" ;;
      *) echo "sources.txt: $f is not under src/main/java or stubs/java" >&2; exit 1 ;;
    esac
    mkdir -p "$STAGED/$(dirname "$rel")"
    cp "$f" "$STAGED/$rel"
    matched=1
  done
  [ "$matched" = 1 ] || { echo "sources.txt: nothing matches $line" >&2; exit 1; }
done < src/build/sources.txt

# ARouter's annotation processor looks up the support library's Fragment, which the build lacks: kapt
# runs a jetified copy (classifier "jetified", written next to the original in the local repository)
arc="$M2_REPO/com/alibaba/arouter-compiler/1.5.2/arouter-compiler-1.5.2-jetified.jar"
[ -f "$arc" ] || java -cp "$T/jetifier/*" src/build/Jetify.java $T/arouter/arouter-compiler-1.5.2.jar "$arc" >/dev/null

# SQL script -> SQLite file
sqlite_db() {
  mkdir -p "$(dirname "$2")"
  rm -f "$2"
  python3 -c 'import sqlite3, sys; c = sqlite3.connect(sys.argv[1]); c.executescript(open(sys.argv[2], encoding="utf-8").read()); c.commit()' "$2" "$1"
}
# 5b. the stand-in backend's files, when their scripts changed
for sql in stubs/server/*.sql; do
  db=$T/server/$(basename "$sql" .sql).db3
  [ "$db" -nt "$sql" ] || sqlite_db "$sql" "$db"
done

# 2-4 only when an input changed
stamp=$( { cat $T/aar-files.txt; echo; cat src/build/android-resources.sh src/build/aapt1_compat.py src/build/Jetify.java src/build/r-packages.txt src/main/AndroidManifest.xml;
           { find src/main/res stubs/res src/main/assets src/main/sql -type f -printf '%p %s %T@\n' 2>/dev/null || true; } | sort; } | md5sum | cut -d' ' -f1)
if [ -f $T/android/stamp ] && [ "$(cat $T/android/stamp)" = "$stamp" ] && [ -f $T/classes/com/cynovan/student/R.class ]; then
  exit 0
fi
rm -rf $T/aar $T/android $T/generated-sources/r
mkdir -p $T/aar $T/android $T/generated-sources/r $T/classes

JETIFY="arouter-api core-0.9.6.0 library-1.4.2 pdfium-android"
res_dirs=()
packages=$(grep -v '^#' src/build/r-packages.txt | tr -s ' \n' ':' | sed 's/^://; s/:$//')
n=0
IFS=":" read -r -a aars < $T/aar-files.txt || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  n=$((n + 1))
  name=$(basename "$aar" .aar)
  for j in $JETIFY; do
    if [[ "$name" == $j* ]]; then
      java -cp "$T/jetifier/*" src/build/Jetify.java "$aar" "$T/aar/$name-jetified.aar" >/dev/null
      aar="$T/aar/$name-jetified.aar"
    fi
  done
  dir=$T/aar/$(printf %03d $n)-$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    unzip -qq -o "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d $T/classes 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages="$packages:$pkg"
  fi
done
python3 src/build/aapt1_compat.py $T/aar/*/res

cp src/main/AndroidManifest.xml $T/android/AndroidManifest.xml
# 5a. assets: src/main/assets and the SQLite files built from src/main/sql, packed into resources.ap_
mkdir -p $T/android/assets
[ -d src/main/assets ] && cp -r src/main/assets/. $T/android/assets/
for sql in src/main/sql/*.sql; do
  sqlite_db "$sql" "$T/android/assets/$(basename "$sql" .sql).db"
done
app_res=(-S src/main/res)
[ -d stubs/res ] && app_res+=(-S stubs/res)
aapt package -f --auto-add-overlay --no-version-vectors \
  -M $T/android/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${app_res[@]}" "${res_dirs[@]}" -A $T/android/assets \
  -m -J $T/generated-sources/r --extra-packages "$packages" \
  -F $T/android/resources.ap_

mkdir -p $T/generated-sources/r/com/cynovan/student
cat > $T/generated-sources/r/com/cynovan/student/BuildConfig.java <<'EOF'
package com.cynovan.student;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.cynovan.student";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
EOF
find $T/generated-sources/r -name '*.java' > $T/android/r-sources.txt
javac --release 17 -nowarn -encoding UTF-8 -d $T/classes @$T/android/r-sources.txt
echo "$stamp" > $T/android/stamp
