#!/usr/bin/env bash
# Writes the argument file of K2JVMCompiler for the main or the test sources.
set -euo pipefail
T=$1
kind=$2
plugins=$T/kotlin-plugins
opt=plugin:org.jetbrains.kotlin.android
cp_of() { tr ':' '\n' < $T/classpath-$1.txt | grep -v '\.aar$' | grep -v '/android-all-' | grep -v test-parameter-injector ; tr ':' '\n' < $T/classpath-$1.txt | grep '/android-all-'; }
if [ "$kind" = main ]; then
  out=$T/classes
  sources=(src/main/java stubs/libs $T/generated-sources/r)
  cp=$( { echo $T/aar-classes; cp_of main; } | paste -sd: )
else
  out=$T/test-classes
  sources=(src/test/java stubs/server)
  cp=$( { echo $T/classes; echo $T/aar-classes; cp_of test; } | paste -sd: )
fi
mkdir -p $out
{
  echo "-d"; echo "$out"
  echo "-classpath"; echo "$cp"
  echo "-no-stdlib"; echo "-no-reflect"; echo "-jvm-target"; echo "1.8"
  echo "-Xskip-metadata-version-check"; echo "-nowarn"
  echo "-Xnullability-annotations=@android.annotation:warn"
  echo "-Xplugin=$plugins/kotlin-android-extensions.jar"
  echo "-Xplugin=$plugins/kotlin-parcelize-compiler.jar"
  echo "-P"; echo "$opt:package=com.selreto.apps.chuanzhongHR"
  echo "-P"; echo "$opt:variant=main;$PWD/src/main/res"
  echo "-P"; echo "$opt:features=views"
  for s in "${sources[@]}"; do [ -d "$s" ] && echo "$s"; done
} > $T/kotlinc-$kind.args
