"""Merges the libraries' manifest entries into the app's manifest, as the Android build would: permissions,
and the components and meta-data of each library's <application> (same-named components pool their meta-data).
Usage: mergemanifest.py APP_MANIFEST OUT PACKAGE LIB_DIR..."""
import copy, os, sys
import xml.etree.ElementTree as ET

A = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
ET.register_namespace("android", A)
ET.register_namespace("tools", TOOLS)
NAME = "{%s}name" % A

app_manifest, out, package, libs = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4:]
root = ET.parse(app_manifest).getroot()
app = root.find("application")
perms = {p.get(NAME) for p in root.findall("uses-permission")}
parts = {(c.tag, c.get(NAME)): c for c in app}

def clean(e):
    for k in [k for k in e.attrib if k.startswith("{%s}" % TOOLS)]:
        del e.attrib[k]
    for c in e:
        clean(c)

for lib in libs:
    path = os.path.join(lib, "AndroidManifest.xml")
    if not os.path.exists(path):
        continue
    text = open(path, encoding="utf-8").read().replace("${applicationId}", package)
    lroot = ET.fromstring(text)
    for p in lroot.findall("uses-permission"):
        if p.get(NAME) not in perms:
            perms.add(p.get(NAME)); q = copy.deepcopy(p); clean(q); root.insert(0, q)
    lapp = lroot.find("application")
    if lapp is None:
        continue
    for c in lapp:
        if c.get("{%s}node" % TOOLS) == "remove":
            continue
        key = (c.tag, c.get(NAME))
        if key not in parts:
            d = copy.deepcopy(c); clean(d); app.append(d); parts[key] = d
        else:
            have = {(m.tag, m.get(NAME)) for m in parts[key]}
            for m in c:
                if (m.tag, m.get(NAME)) not in have:
                    d = copy.deepcopy(m); clean(d); parts[key].append(d)

ET.ElementTree(root).write(out, encoding="utf-8", xml_declaration=True)
