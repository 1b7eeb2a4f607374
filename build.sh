#!/bin/bash
set -e
t=target c=$t/node_modules/@capacitor/android/capacitor/src/main
[ -d $c ] || npm install --prefix $t @capacitor/android@3.9.0
mvn -q dependency:copy-dependencies -DoutputDirectory=$t/lib
mkdir -p $t/res $t/aar
for a in $t/lib/*.aar; do
  d=$t/aar/$(basename $a .aar) z=$t/res/${d##*/}.zip; unzip -qo $a -d $d; cp=$cp:$d/classes.jar
  [ -d $d/res ] || continue
  aapt2 compile --dir $d/res -o $z; r="$r -R $z"
  p=$p:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)
done
aapt2 compile --dir $c/res -o $t/res/capacitor.zip
aapt2 compile --dir src/main/res -o $t/res/app.zip
aapt2 link -o $t/app.ap_ -I $t/lib/android-all-*.jar --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  $r -R $t/res/capacitor.zip -R $t/res/app.zip -A src/main/assets -A $c/assets \
  --java $t/gen --custom-package com.getcapacitor.android --extra-packages ${p#:}
cp="$t/classes$cp:$t/lib/*:src/test/resources"
javac -d $t/classes -cp "$cp" $(find $t/gen $c/java src/main/java src/test/java -name '*.java')
java -cp "$cp" org.junit.runner.JUnitCore br.com.evnorix.chatbot.MainActivityTest
