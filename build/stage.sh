#!/bin/bash
# Staging tool (run from the project root, after `bash build/test.sh` once): find the largest set of src/main/java files that compiles:
# starts from every file NOT in build/not-compiled.txt (plus, with --all, every file), drops files with
# errors until the rest compiles, and prints the dropped ones (appended to build/not-compiled.txt with --write).
set -u
root=$(pwd); all=0; write=0
for a in "$@"; do [ "$a" = --all ] && all=1; [ "$a" = --write ] && write=1; done
M=~/.m2/repository/org/jetbrains
KCP=$M/kotlin/kotlin-compiler/1.9.25/kotlin-compiler-1.9.25.jar:$M/kotlin/kotlin-stdlib/1.9.25/kotlin-stdlib-1.9.25.jar:$M/kotlin/kotlin-script-runtime/1.9.25/kotlin-script-runtime-1.9.25.jar:$M/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$M/annotations/13.0/annotations-13.0.jar:$M/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$M/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/kotlinx-coroutines-core-jvm-1.6.4.jar
STD=$M/kotlin/kotlin-stdlib/1.9.25/kotlin-stdlib-1.9.25.jar
python3 build/android_prep.py . >/dev/null || exit 1
if [ ! -f target/check-cp.txt ] || [ pom.xml -nt target/check-cp.txt ]; then
  mvn -q -o -B dependency:build-classpath -Dmdep.outputFile=target/check-cp-all.txt >/dev/null 2>&1
  tr ':' '\n' < target/check-cp-all.txt | grep -vE "/(org/robolectric/[a-z-]+/|junit|hamcrest|com/google/testparameterinjector|org/ow2|com/almworks|com/ibm/icu|org/bouncycastle|org/conscrypt|org/yaml|com/google/guava|javax/inject|androidx/test)" | grep -v "^$" > target/check-cp.lst
  grep -h "android-all" <(tr ':' '\n' < target/check-cp-all.txt) >> target/check-cp.lst
  sort -u target/check-cp.lst | paste -sd: > target/check-cp.txt
fi
CP=$(cat target/check-cp.txt)
listed=$(grep -v '^#' build/not-compiled.txt | sed 's/#.*//' | grep -v '^\s*$')
cand=target/stage-cand.txt
(cd src/main/java && find . -type f \( -name "*.kt" -o -name "*.java" \) | sed 's|^\./||' | sort) > target/stage-allfiles.txt
if [ $all = 1 ]; then cp target/stage-allfiles.txt $cand; else grep -vxF -f <(echo "$listed") target/stage-allfiles.txt > $cand; fi
extra="$(find stubs target/generated-sources/r -name '*.java' -o -name '*.kt' 2>/dev/null)"
dropped=target/stage-dropped.txt; : > $dropped
for i in $(seq 1 40); do
  rm -rf target/stage; mkdir -p target/stage/k target/stage/j
  files=$(sed 's|^|src/main/java/|' $cand)
  java -Xmx6g -cp $KCP org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xjvm-default=all-compatibility -Xnullability-annotations=@android.annotation:warn \
    -cp "$CP:$STD" -d target/stage/k $files $extra > target/stage/kotlin.txt 2>&1
  bad=$(grep ': error:' target/stage/kotlin.txt | grep -oE "^src/main/java/[^:]+\.kt" | sort -u)
  if [ -z "$bad" ] && grep -q ': error:' target/stage/kotlin.txt; then echo "kotlin errors outside src/main/java:"; grep ': error:' target/stage/kotlin.txt | head; exit 1; fi
  if [ -z "$bad" ]; then
    jfiles=$(echo "$files $extra" | tr ' ' '\n' | grep '\.java$')
    javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d target/stage/j -cp "$CP:target/stage/k:$STD" $jfiles > target/stage/java.txt 2>&1
    bad=$(grep ': error:' target/stage/java.txt | grep -oE "^src/main/java/[^:]+\.java" | sort -u)
    if [ -z "$bad" ] && grep -q ': error:' target/stage/java.txt; then echo "java errors outside src/main/java:"; grep ': error:' target/stage/java.txt | head; exit 1; fi
  fi
  [ -z "$bad" ] && break
  echo "round $i: dropping $(echo "$bad" | wc -l)"
  echo "$bad" | sed 's|^src/main/java/||' >> $dropped
  grep -vxF -f <(echo "$bad" | sed 's|^src/main/java/||') $cand > $cand.new; mv $cand.new $cand
done
echo "compiles: $(wc -l < $cand) files; dropped: $(wc -l < $dropped)"
if [ $write = 1 ]; then
  { grep '^#' build/not-compiled.txt | head -2; grep -vxF -f $cand target/stage-allfiles.txt; } > build/not-compiled.new
  # keep comment lines grouping as before is not needed: the list is regenerated
  mv build/not-compiled.new build/not-compiled.txt
  echo "build/not-compiled.txt rewritten: $(grep -vc '^#' build/not-compiled.txt) files"
fi
