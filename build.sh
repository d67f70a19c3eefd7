#!/bin/bash
# ./build.sh test: unpacks the AARs, makes R, runs Maven.
set -e
mvn -q dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/aar
cd target; rm -rf ex gen; mkdir ex gen
for a in aar/*; do
  d=ex/${a#aar/}; unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  if [ -s $d/R.txt ]; then pkgs+=:$(sed -n 's/.*package="\([^"]*\).*/\1/p' $d/AndroidManifest.xml); fi
done
sed -i 's/<id name=/<item type="id" name=/' ex/*/res/values/values.xml
aapt package -fm --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $(printf -- "-S %s " ex/*/res) -J gen -F res.apk --extra-packages ${pkgs#:}
jar -u0Mf res.apk -C ../src/main assets
javac -d classes $(find gen -name R.java)
cd ..; mvn "$@"
