#!/usr/bin/env python3
"""Build step: turns the AARs Maven copied into what javac, aapt and Robolectric need.

python3 build/resprep.py BUILD_DIR BASEDIR ANDROID_ALL_JAR
- unpacks every AAR of BUILD_DIR/aar-files/{main,test}; puts their classes into
  BUILD_DIR/classes (main) and BUILD_DIR/test-classes (test);
- copies their res, rewritten so that Debian's aapt v1 reads them (aapt2-only syntax);
- builds a stub framework package with the framework names newer than framework-res.apk (API 29),
  with their real ids read from android-all, so aapt links against both;
- runs aapt for the app (R.java, R.txt, resources.ap_), writes each library's R from R.txt;
- writes Robolectric's test_config.properties.
"""
import os, re, subprocess, sys, zipfile, shutil, glob

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar, dest):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)


def copy_classes(aardir, out):
    os.makedirs(out, exist_ok=True)
    jars = [os.path.join(aardir, "classes.jar")] + glob.glob(os.path.join(aardir, "libs", "*.jar"))
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.endswith("/") or n.startswith("META-INF/MANIFEST"):
                        continue
                    p = os.path.join(out, n)
                    os.makedirs(os.path.dirname(p), exist_ok=True)
                    with open(p, "wb") as f:
                        f.write(z.read(n))


MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)


def rewrite_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = MACRO.sub("", text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r'(<attr\s[^>]*name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'(<attr\s)format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', text)

    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr\s[^>]*name="([^"]+)"[^>]*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return "\n".join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)


def framework_stub(build, res_dirs, android_all):
    """Writes and compiles build/android/fwext.apk: framework names aapt's API 29 lacks."""
    used = set()
    for d in res_dirs:
        for path in glob.glob(os.path.join(d, "**", "*.xml"), recursive=True):
            t = open(path, encoding="utf-8", errors="replace").read()
            used.update(re.findall(r'@android:(\w+)/([\w.]+)', t))
            used.update(("attr", n) for n in re.findall(r'\?android:(?:attr/)?([\w.]+)', t))
            used.update(("attr", n) for n in re.findall(r'\sandroid:(\w+)\s*=', t))
            used.update(("attr", n) for n in re.findall(r'name="android:(\w+)"', t))
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    known = set(re.findall(r'android:(\w+)/([\w.]+):', dump))
    missing = sorted(u for u in used if u not in known)
    ids = {}
    for typ in sorted({t for t, _ in missing}):
        out = subprocess.run(["javap", "-constants", "-cp", android_all, "android.R$" + typ],
                             capture_output=True, text=True).stdout
        for name, val in re.findall(r'int (\w+) = (-?\d+);', out):
            ids[(typ, name)] = int(val) & 0xffffffff
    fw = os.path.join(build, "android", "fwext")
    os.makedirs(os.path.join(fw, "res", "values"), exist_ok=True)
    stub = {"attr": '<attr name="{n}"/>', "color": '<color name="{n}">#00000000</color>',
            "dimen": '<dimen name="{n}">0dp</dimen>', "string": '<string name="{n}"></string>',
            "integer": '<integer name="{n}">0</integer>', "bool": '<bool name="{n}">false</bool>',
            "drawable": '<drawable name="{n}">#00000000</drawable>', "style": '<style name="{n}"/>',
            "id": '<item type="id" name="{n}"/>'}
    lines = []
    for typ, name in missing:
        key = (typ, name.replace(".", "_"))
        if key in ids and typ in stub:
            lines.append(stub[typ].format(n=name))
            lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (typ, name, ids[key]))
    with open(os.path.join(fw, "res", "values", "values.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % "\n".join(lines))
    with open(os.path.join(fw, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    apk = os.path.join(build, "android", "fwext.apk")
    run(["aapt", "package", "-f", "-x", "-M", os.path.join(fw, "AndroidManifest.xml"),
         "-S", os.path.join(fw, "res"), "-F", apk])
    return apk


def run(cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in (p.stderr or "").splitlines() if "entry count inconsistent" not in l and l.strip()]
    if p.returncode != 0:
        sys.exit("\n".join(errors) or "failed: " + " ".join(cmd))


def read_rtxt(path):
    syms = {}
    if os.path.exists(path):
        for line in open(path):
            parts = line.split(None, 3)
            if len(parts) == 4:
                syms[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return syms


def library_r(build, libs, gen):
    app = read_rtxt(os.path.join(build, "android", "R.txt"))
    packages = {}
    for lib in libs:
        syms = read_rtxt(os.path.join(lib, "R.txt"))
        man = os.path.join(lib, "AndroidManifest.xml")
        if not syms or not os.path.exists(man):
            continue
        pkg = re.search(r'package="([^"]+)"', open(man).read()).group(1)
        packages.setdefault(pkg, set()).update(k for k in syms if k in app)
    for pkg, keys in packages.items():
        types = {}
        for typ, name in sorted(keys):
            kind, value = app[(typ, name)]
            decl = "public static final %s %s = %s;" % (kind, name, "new int[] " + value if kind == "int[]" else value)
            types.setdefault(typ, []).append(decl)
        body = "".join("  public static final class %s {\n    %s\n  }\n" % (t, "\n    ".join(d)) for t, d in types.items())
        d = os.path.join(gen, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, "R.java"), "w") as f:
            f.write("package %s;\n\npublic final class R {\n%s}\n" % (pkg, body))


def main(build, base, android_all):
    android = os.path.join(build, "android")
    shutil.rmtree(android, ignore_errors=True)
    libs, res_dirs = [], []
    for scope, classes in (("main", os.path.join(build, "classes")), ("test", os.path.join(build, "test-classes"))):
        for aar in sorted(glob.glob(os.path.join(build, "aar-files", scope, "*.aar"))):
            dest = os.path.join(android, "aar", os.path.basename(aar)[:-4])
            unpack(aar, dest)
            copy_classes(dest, classes)
            if scope == "main":
                libs.append(dest)
    macros = {}
    for lib in libs:
        for path in glob.glob(os.path.join(lib, "res", "values*", "*.xml")):
            macros.update(MACRO.findall(open(path, encoding="utf-8").read()))
    for lib in libs:
        src = os.path.join(lib, "res")
        if not os.path.isdir(src) or not os.listdir(src):
            continue
        dst = os.path.join(android, "res", os.path.basename(lib), "res")
        for path in glob.glob(os.path.join(src, "**", "*"), recursive=True):
            if os.path.isdir(path):
                continue
            out = os.path.join(dst, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not path.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            t = open(path, encoding="utf-8").read()
            for _ in range(3):
                t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)).strip(), t)
            if os.path.basename(os.path.dirname(path)).startswith("values"):
                t = rewrite_values(t)
            else:
                t = t.replace('"@id/', '"@+id/')
            with open(out, "w", encoding="utf-8") as f:
                f.write(t)
        res_dirs.append(dst)
    app_res = os.path.join(base, "src", "main", "res")
    fwext = framework_stub(build, [app_res] + res_dirs, android_all)
    gen = os.path.join(build, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    assets = os.path.join(base, "src", "main", "assets")
    if not os.path.isdir(assets):
        assets = os.path.join(android, "no-assets")
        os.makedirs(assets, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
           "-S", app_res]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-A", assets, "-I", fwext, "-I", FRAMEWORK, "-J", gen, "--output-text-symbols", android,
            "-F", os.path.join(android, "resources.ap_")]
    run(cmd)
    library_r(build, libs, gen)
    conf = os.path.join(build, "test-classes", "com", "android", "tools")
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(android, "resources.ap_"))


if __name__ == "__main__":
    main(*[os.path.abspath(a) for a in sys.argv[1:4]])
