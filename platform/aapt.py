#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aars: their classes go into target/classes (so this
module's jar carries them), their res/ is rewritten into a form Debian's aapt v1 accepts, and aapt
makes the R classes of the app and of every library in one run (generated-sources/r) plus
target/resources.ap_ for Robolectric."""
import glob, os, re, shutil, subprocess, sys, zipfile

root, target = sys.argv[1], sys.argv[2]
aars = sorted(glob.glob(os.path.join(target, 'aars', '*.aar')))
unpacked = os.path.join(target, 'aar')
classes = os.path.join(target, 'classes')
gen = os.path.join(target, 'generated-sources', 'r')
for d in (unpacked, gen):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
os.makedirs(classes, exist_ok=True)

# R packages the app's code imports (besides com.cc.mobile.teach itself)
app_packages = ['com.meltano.eamp.contact', 'com.meltano.eamp.im', 'com.velvavo.eamp.base', 'core.eamp.cc.net',
                'creator.eamp.cc.circle', 'creator.eamp.cc.contact', 'creator.eamp.cc.email', 'creator.eamp.cc.im',
                'creator.eamp.cc.notice', 'creator.eamp.cc.sign', 'eamp.cc.com.eamp', 'core.eamp.cc.config',
                'core.eamp.cc.push', 'creator.eamp.cc.creator_approval', 'creator.eamp.cc.creator_extrawork',
                'androidx.work']
lib_packages = []
res_dirs = []


def extract_jar(data):
    tmp = os.path.join(target, 'tmp.jar')
    with open(tmp, 'wb') as f:
        f.write(data)
    with zipfile.ZipFile(tmp) as z:
        for n in z.namelist():
            if (n.endswith('.class') and not n.startswith('META-INF/')) or n.endswith('.kotlin_module'):
                z.extract(n, classes)
    os.remove(tmp)


NEW_QUALIFIER = re.compile(r'-v(3\d|[4-9]\d)\b')
MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')


def rewrite_res(res):
    for d in list(os.listdir(res)):
        if NEW_QUALIFIER.search(d):
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
        for name, value in MACRO.findall(open(f, encoding='utf-8').read()):
            macros[name] = value.strip()
    for f in glob.glob(os.path.join(res, '*', '*.xml')):
        s = open(f, encoding='utf-8').read()
        o = s
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
        s = MACRO.sub('', s)
        for name, value in macros.items():
            s = s.replace('@macro/' + name, value)
        s = re.sub(r'<attr (?=[^>]*name="android:)([^>]*?)\s*format="[^"]*"([^>]*)>', r'<attr \1\2>', s)
        s = re.sub(r'<attr name="android:lStar"\s*/>', '', s)
        s = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
        if os.path.basename(os.path.dirname(f)).startswith('layout'):
            s = s.replace('"@id/', '"@+id/')
        if s != o:
            open(f, 'w', encoding='utf-8').write(s)


for aar in aars:
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(unpacked, name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
        if os.path.exists(jar):
            extract_jar(open(jar, 'rb').read())
    manifest = os.path.join(dest, 'AndroidManifest.xml')
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        if m:
            lib_packages.append(m.group(1))
    res = os.path.join(dest, 'res')
    if os.path.isdir(res) and os.listdir(res):
        rewrite_res(res)
        res_dirs.append(res)

cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
       '-M', os.path.join(root, 'src/main/AndroidManifest.xml'),
       '-I', '/usr/share/android-framework-res/framework-res.apk',
       '-S', os.path.join(root, 'src/main/res')]
for r in res_dirs:
    cmd += ['-S', r]
pkgs = [p for p in dict.fromkeys(app_packages + lib_packages) if p != 'com.cc.mobile.teach']
cmd += ['-J', gen, '--custom-package', 'com.cc.mobile.teach', '--extra-packages', ':'.join(pkgs),
        '-F', os.path.join(target, 'resources.ap_')]
subprocess.run(cmd, check=True)

# androidx.core reads ColorStateListItem_android_lStar, whose attr aapt v1 (API 29) cannot declare
for r in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
    s = open(r, encoding='utf-8').read()
    m = re.search(r'public static final int ColorStateListItem_lStar\s*=\s*(\d+);', s)
    if m and 'ColorStateListItem_android_lStar' not in s:
        s = s.replace(m.group(0), m.group(0) + '\n        public static final int ColorStateListItem_android_lStar = ' + m.group(1) + ';')
        open(r, 'w', encoding='utf-8').write(s)
