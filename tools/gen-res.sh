#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies has
# copied every AAR to target/aar-files/<scope>/<groupId>.<artifactId>-<version>.aar.
#  1. unzips each AAR into target/aar/{main,test}/<name>/ and patches the few aapt2-only
#     constructs of newer AARs that aapt v1 rejects;
#  2. puts each AAR's classes.jar (+ libs/*.jar) on the class path by unzipping it into
#     target/classes (compile/runtime AARs) or target/test-classes (test AARs);
#  3. runs aapt (v1) on the app's res + every library's res (as overlays): R.java for the app
#     and for each library package (--extra-packages), and target/resources.ap_ for Robolectric.
set -euo pipefail
BASE=${1:?basedir}
OUT=$BASE/target
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$OUT/generated-sources/r

# 1. unzip
rm -rf "$OUT/aar" "$OUT/aapt-fix"
for f in "$OUT"/aar-files/*/*.aar; do
  [ -e "$f" ] || continue
  case $(basename "$(dirname "$f")") in test) dest=test ;; *) dest=main ;; esac
  mkdir -p "$OUT/aar/$dest/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$OUT/aar/$dest/$(basename "$f" .aar)"
done
fix() { # $1 = grep pattern, $2 = sed expression, applied to library values files that match
  if [ -n "$LIBRES" ]; then
    { echo "$LIBRES" | xargs grep -l -- "$1" || true; } | xargs -r sed -i -E "$2"
  fi
}
# framework-res.apk is API 29: drop library resource dirs qualified for API >= 30
find "$OUT"/aar/main/*/res -maxdepth 1 -type d -regex '.*-v[3-9][0-9]\(-.*\)?' -exec rm -rf {} + 2>/dev/null || true
LIBRES=$(find "$OUT"/aar/main/*/res -path '*/res/values*/*.xml' 2>/dev/null || true)
# <id name="x"/> (lifecycle >= 2.3, savedstate >= 1.1)
fix '<id name=' 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
# format= on a framework attr inside <declare-styleable> (constraintlayout 2.x)
fix '<attr format="[^"]*" name="android:' 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
# fraction in <dimen> (material >= 1.5)
fix '%</dimen>' 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
# @id/x used before its @+id/x (material >= 1.3 time picker): declare all of them
mkdir -p "$OUT/aapt-fix/res/values"
{ echo '<resources>'
  grep -rhoE '"@id/[A-Za-z0-9_.]+"' "$OUT"/aar/main/*/res 2>/dev/null | sort -u \
    | sed -E 's#"@id/([^"]*)"#  <item type="id" name="\1"/>#' || true
  echo '</resources>'; } > "$OUT/aapt-fix/res/values/ids.xml"

# 2. classes
extract_jars() { # $1 = unzipped AARs, $2 = class directory
  mkdir -p "$2"
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then (cd "$2" && unzip -qo "$j"); fi
    done
  done
}
[ -d "$OUT/aar/main" ] && extract_jars "$OUT/aar/main" "$OUT/classes"
[ -d "$OUT/aar/test" ] && extract_jars "$OUT/aar/test" "$OUT/test-classes"

# 3. aapt
res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$OUT"/aar/main/*/; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then res_args+=(-S "${d}res"); fi
  if [ -s "${d}R.txt" ]; then   # library has resources -> its code uses <package>.R
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
  fi
done
res_args+=(-S "$OUT/aapt-fix/res")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$OUT/resources.ap_"
