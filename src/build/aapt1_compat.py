#!/usr/bin/env python3
"""Rewrites unpacked AAR resources (made for aapt2) into forms Debian's aapt1 accepts.

- <id name="x"/> in values -> <item type="id" name="x"/>
- format= on android: attrs inside a declare-styleable is dropped (aapt1: "already defined")
- "@id/x" in non-values XML -> "@+id/x" (aapt1 needs the id declared before its use)
"""
import os, re, sys

ID_TAG = re.compile(r'<id(\s+name="[^"]+")\s*/>')
ANDROID_ATTR_FORMAT = re.compile(r'(<attr\s+[^>]*name="android:[^"]+"[^>]*?)\s+format="[^"]*"')
ANDROID_ATTR_FORMAT2 = re.compile(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")')

for res in sys.argv[1:]:
    for root, _, files in os.walk(res):
        values = os.path.basename(root).startswith("values")
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(root, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            if values:
                new = ID_TAG.sub(r'<item type="id"\1/>', text)
                new = ANDROID_ATTR_FORMAT.sub(r'\1', new)
                new = ANDROID_ATTR_FORMAT2.sub(r'\1\2', new)
            else:
                new = text.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)
