#!/bin/sh
# git merge driver for build/exclude-sources.txt: a line stays only where both sides keep it.
# (git config merge.intersect.driver "build/merge-intersect.sh %O %A %B")
grep -Fxf "$3" "$2" > "$2.tmp"; mv "$2.tmp" "$2"
