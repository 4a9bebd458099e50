#!/usr/bin/env bash
# Compiles the Java sources (R classes, the ARouter group, Java stubs) against the Kotlin output.
set -euo pipefail
T=$1
cp=$( { echo $T/classes; echo $T/aar-classes; tr ':' '\n' < $T/classpath-main.txt | grep -v '\.aar$'; } | paste -sd: )
find src/main/java stubs/libs $T/generated-sources/r -name '*.java' 2>/dev/null > $T/java-sources.txt || true
[ -s $T/java-sources.txt ] || exit 0
status=0
javac -nowarn -encoding UTF-8 -source 8 -target 8 -d $T/classes -cp "$cp" @$T/java-sources.txt > $T/javac.log 2>&1 || status=$?
grep -v '^warning\|^Note:\|^[0-9]* warning' $T/javac.log || true
exit $status
