#!/bin/sh
# Links Debian's native libraries into folder $1 under the names that the LWJGL 2 and JInput jars
# ask for (liblwjgl.so, libjinput-linux64.so, libopenal.so), on x86 and on Arm alike.
d="$1"
mkdir -p "$d"
ln -sfn /usr/lib/jni/liblwjgl.so "$d/liblwjgl.so"
ln -sfn /usr/lib/jni/libjinput.so "$d/libjinput-linux64.so"
ln -sfn "/usr/lib/$(uname -m)-linux-gnu/libopenal.so.1" "$d/libopenal.so"
