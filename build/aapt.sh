#!/usr/bin/env bash
# Unpacks the AAR dependencies (Maven puts none on a class path) and compiles the resources with aapt v1:
# R for the app and for each library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
framework="$1"
t=target
rm -rf $t/aar $t/aar-res $t/generated-sources/r
mkdir -p $t/aar $t/aar-res/ids/values $t/generated-sources/r $t/classes $t/test-classes
res_args=() packages=()
for aar in $(tr ':' '\n' < $t/aars.txt); do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -q -o "$aar" -d "$dir"
  out=$t/classes
  case "$aar" in */androidx/test/*) out=$t/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    grep '^int id ' "$dir/R.txt" | awk '{print $3}' >> $t/aar-res/ids.txt || true
  fi
  if [ -d "$dir/res" ] && [ "$out" = "$t/classes" ]; then
    cp -r "$dir/res" "$t/aar-res/$name"
    find "$t/aar-res/$name" -name '*.xml' -path '*/values*' -exec perl -0pi -e \
      's/<id name=/<item type="id" name=/g;
      s{(<attr\b[^>]*>)}{my $a = $1; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; $a}ge' {} +
    res_args+=(-S "$t/aar-res/$name")
  fi
done
{ echo '<resources>'; sort -u $t/aar-res/ids.txt | sed 's/.*/  <item type="id" name="&"\/>/'; echo '</resources>'; } \
  > $t/aar-res/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -S $t/aar-res/ids -I "$framework" -J $t/generated-sources/r \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" -F $t/resources.ap_
