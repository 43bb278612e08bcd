#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): puts the AARs' classes on the class paths, links the app's
resources with the libraries' through Debian's aapt, and writes Robolectric's test_config.properties.

Library resources were written for aapt2; the unpacked copies get the rewrites aapt v1 needs
(see ../shared/build-notes.md)."""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
UNPACKED = os.path.join(TARGET, "aars", "unpacked")
GEN = os.path.join(TARGET, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
PACKAGE = "com.talnoria.videotekaonline"


def unpack_classes(aar, dest, out):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(out)
    manifest = os.path.join(out, "META-INF", "MANIFEST.MF")
    if os.path.exists(manifest):
        os.remove(manifest)


def rewrite_res(res):
    """Turns one library's aapt2 resources into what aapt v1 reads."""
    for d in glob.glob(os.path.join(res, "*")):
        m = re.search(r"-v(\d+)", os.path.basename(d))
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(d)
    files = glob.glob(os.path.join(res, "*", "*.xml"))
    macros = {}
    for f in files:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[name] = value.strip()
    for f in files:
        text = open(f, encoding="utf-8").read()
        new = text
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", new)
            new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
            new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)

            def styleable(m):
                seen = set()

                def attr(a):
                    name = re.search(r'name="(android:[^"]+)"', a.group(0))
                    if not name:
                        return a.group(0)
                    if name.group(1) in seen:
                        return ""
                    seen.add(name.group(1))
                    return '<attr name="%s"/>' % name.group(1)
                return re.sub(r"<attr [^>]*/>", attr, m.group(0))
            new = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, new, flags=re.S)
        else:
            new = new.replace('"@id/', '"@+id/')
        for _ in range(5):
            new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], new)
        if new != text:
            open(f, "w", encoding="utf-8").write(new)


def main():
    os.makedirs(UNPACKED, exist_ok=True)
    extra_res, packages = [], []
    for kind, out in (("main", "classes"), ("test", "test-classes")):
        for aar in sorted(glob.glob(os.path.join(TARGET, "aars", kind, "*.aar"))):
            dest = os.path.join(UNPACKED, os.path.basename(aar)[:-4])
            if not os.path.exists(dest):
                unpack_classes(aar, dest, os.path.join(TARGET, out))
                if os.path.isdir(os.path.join(dest, "res")):
                    rewrite_res(os.path.join(dest, "res"))
            res = os.path.join(dest, "res")
            if kind == "main" and os.path.isdir(res) and os.listdir(res):
                extra_res.append(res)
                package = re.search(r'package="([^"]+)"', open(os.path.join(dest, "AndroidManifest.xml")).read()).group(1)
                if package not in packages:
                    packages.append(package)
    os.makedirs(GEN, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", os.path.join(BASE, "src", "main", "res")]
    for res in extra_res:
        cmd += ["-S", res]
    cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(packages), "-J", GEN, "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(cmd, check=True)
    for r in glob.glob(os.path.join(GEN, "**", "R.java"), recursive=True):
        text = open(r, encoding="utf-8").read()
        m = re.search(r"public static final int ColorStateListItem_lStar\s*=\s*(\d+);", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) + "\n        public static final int ColorStateListItem_android_lStar=" + m.group(1) + ";")
            open(r, "w", encoding="utf-8").write(text)
    config = os.path.join(TARGET, "generated-test-resources", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, os.path.join(TARGET, "resources.ap_"), PACKAGE))


if __name__ == "__main__":
    sys.exit(main())
