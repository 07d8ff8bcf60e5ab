#!/usr/bin/env python3
"""Prepares the Android parts that Maven can't: unpacks the AARs that the pom
copied to target/aar, puts their classes on one jar, runs Debian's aapt over the
app's and the libraries' resources (R.java for each package, and the resource
package that Robolectric loads), and stages the sources that the build compiles:
every file under src/main/java but those listed in build/not-compiled.txt.

Usage: android_prep.py <basedir>
"""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 and not sys.argv[1].startswith("--") else ".")
target = os.path.join(base, "target")
aar_dir = os.path.join(target, "aar")
out = os.path.join(target, "android")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.kfc.ksa"
EXTRA_PACKAGES = ["com.pelrolia.sdk"]


def unpack():
    libs = os.path.join(out, "libs")
    shutil.rmtree(libs, ignore_errors=True)
    os.makedirs(libs)
    found = []
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        dest = os.path.join(libs, name[:-4])
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
            z.extractall(dest)
        found.append(dest)
    return found


def fix_res(res):
    """Debian's aapt (Android 10) reads no format on a redeclared android: attribute
    and no @id/ reference to an id declared nowhere else."""
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(root, f)
            with open(p, encoding="utf-8") as fh:
                text = fh.read()
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            if os.path.basename(root).startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(p, "w", encoding="utf-8") as fh:
                    fh.write(new)


def merge_classes(libs):
    seen = set()
    with zipfile.ZipFile(os.path.join(out, "android-libs.jar"), "w") as dst:
        for lib in libs:
            jars = [os.path.join(lib, "classes.jar")]
            libdir = os.path.join(lib, "libs")
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in sorted(os.listdir(libdir)) if j.endswith(".jar")]
            for jar in jars:
                if not os.path.exists(jar):
                    continue
                with zipfile.ZipFile(jar) as src:
                    for item in src.infolist():
                        if item.filename in seen or item.filename.startswith("META-INF/") and not item.filename.startswith("META-INF/services/") \
                                and not item.filename.endswith(".kotlin_module"):
                            continue
                        seen.add(item.filename)
                        dst.writestr(item, src.read(item.filename))


def lib_package(lib):
    with open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8") as fh:
        return re.search(r'package="([^"]+)"', fh.read()).group(1)


def aapt(libs):
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages, res_dirs = list(EXTRA_PACKAGES), []
    for lib in libs:
        res = os.path.join(lib, "res")
        packages.append(lib_package(lib))
        if os.path.isdir(res):
            fix_res(res)
            res_dirs += ["-S", res]
    packages = sorted(set(packages) - {APP_PACKAGE})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(base, "src", "main", "res")] + res_dirs + [
           "-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(packages),
           "-F", os.path.join(out, "resources.ap_")]
    subprocess.run(cmd, check=True)
    cfg = os.path.join(out, "config", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as fh:
        fh.write("android_merged_manifest=%s\n" % os.path.join(base, "src", "main", "AndroidManifest.xml"))
        fh.write("android_resource_apk=%s\n" % os.path.join(out, "resources.ap_"))
        fh.write("android_merged_assets=%s\n" % os.path.join(base, "src", "main", "assets"))
        fh.write("android_custom_package=%s\n" % APP_PACKAGE)


def stage_sources():
    src = os.path.join(base, "src", "main", "java")
    staged = os.path.join(target, "staged-sources")
    bindings = os.path.join(target, "staged-bindings")
    shutil.rmtree(staged, ignore_errors=True)
    shutil.rmtree(bindings, ignore_errors=True)
    left_out = set()
    with open(os.path.join(base, "build", "not-compiled.txt"), encoding="utf-8") as fh:
        for line in fh:
            line = line.split("#", 1)[0].strip()
            if line:
                left_out.add(line)
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if rel in left_out:
                continue
            # The X_ViewBinding files stand apart, where kapt does not read them, so that the copies
            # ButterKnife generates for them do not clash there; drop_duplicate_bindings then keeps these.
            dest = os.path.join(bindings if f.endswith("_ViewBinding.java") else staged, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), dest)


def drop_duplicate_bindings():
    """A first-commit X_ViewBinding.java and the one ButterKnife's compiler generates for X are one
    class: the first commit's copy is built, the generated one is dropped."""
    kapt = os.path.join(target, "generated-sources", "kapt", "compile")
    staged = os.path.join(target, "staged-bindings")
    for root, _, files in os.walk(kapt):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), kapt)
            if f.endswith("_ViewBinding.java") and os.path.exists(os.path.join(staged, rel)):
                os.remove(os.path.join(root, f))


if __name__ == "__main__":
    if "--drop-duplicate-bindings" in sys.argv:
        drop_duplicate_bindings()
        sys.exit(0)
    libs = unpack()
    merge_classes(libs)
    aapt(libs)
    stage_sources()
