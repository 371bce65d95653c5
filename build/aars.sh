#!/usr/bin/env bash
# Run by Maven (maven-antrun-plugin, generate-sources): unpacks each AAR it is given into its own
# folder, unzips its classes into CLASSES, and, when OUT is given, compiles the app's resources with
# the AARs' by Debian's aapt: R for the app and every library package, and OUT/resources.ap_.
# usage: aars.sh CLASSES OUT|- AAR...
set -euo pipefail
classes=$1 out=${2#-}
shift 2
work=${out:-$classes/..}/aar
mkdir -p "$classes" "$work"
res=() pkgs=()
# androidx first, so that support 28's classes of the same name win
for aar in $(printf '%s\n' "$@" | grep /androidx/) $(printf '%s\n' "$@" | grep -v /androidx/); do
  artifact=$(dirname "$(dirname "$aar")")
  dir=$work/$(basename "$(dirname "$(dirname "$artifact")")").$(basename "$(dirname "$artifact")").$(basename "$artifact")
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d "$classes"
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  # androidx res clashes with support 28's; every name in it stands in support's too
  if [[ $aar != */androidx/* && -d $dir/res ]]; then res+=(-S "$dir/res"); fi
done
[ -n "$out" ] || exit 0
mkdir -p "$out/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F "$out/resources.ap_"
