#!/usr/bin/env python3
"""Resolve the AndroidX dependency closure the way Gradle would and write it into
android-deps/pom.xml and android-test-deps/pom.xml as a flat, locked list.

Why: AndroidX POMs (published by Gradle) are not usable by Maven's own transitive
resolution: they reference AAR-only artifacts as <type>jar</type> (404 for Maven), use
strict ranges like [1.7.6] that conflict with each other, and Maven's nearest-wins picks
older versions than Gradle's highest-wins would.  This script reads Gradle module
metadata (.module, falling back to the POM), follows KMP 'available-at' redirects to the
-android / -jvm artifacts, picks the highest requested version (or a pinned one), and
emits every AndroidX node with its real type (aar/jar) and <exclusions>*:*</exclusions>.
Dependencies outside androidx.* are emitted as plain Maven dependencies (their POMs are
fine), so Maven resolves their own closure.

Run it only when changing versions in deps.txt; the generated POMs are committed.
Usage: python3 tools/gen_android_deps.py   (needs network to Maven Central, caches in ~/.cache)
"""
import json, os, re, sys, urllib.request, urllib.error
import xml.etree.ElementTree as ET

REPO = os.environ.get('MAVEN_REPO_URL', 'https://repo.maven.apache.org/maven2')
CACHE = os.path.expanduser('~/.cache/gen-android-deps')
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
WALK_PREFIXES = ('androidx.', 'com.google.accompanist', 'io.coil-kt', 'com.github.bumptech.glide',
                 'com.google.android.exoplayer', 'com.google.android.gms', 'com.facebook.android',
                 'com.razorpay', 'com.google.dagger', 'com.android.installreferrer', 'dev.chrisbanes.snapper')  # groups resolved here (flattened): they hold AARs
SKIP = {('org.jetbrains.kotlin', 'kotlin-stdlib-common')}  # no jar since Kotlin 2.0


def fetch(path):
    """GET REPO/path with a disk cache; returns bytes or None for 404."""
    cp = os.path.join(CACHE, path)
    if os.path.exists(cp):
        return open(cp, 'rb').read()
    if os.path.exists(cp + '.404'):
        return None
    try:
        with urllib.request.urlopen(f'{REPO}/{path}', timeout=60) as r:
            data = r.read()
    except urllib.error.HTTPError as e:
        if e.code == 404:
            os.makedirs(os.path.dirname(cp), exist_ok=True)
            open(cp + '.404', 'w').close()
            return None
        raise
    os.makedirs(os.path.dirname(cp), exist_ok=True)
    open(cp, 'wb').write(data)
    return data


def exists(path):
    cp = os.path.join(CACHE, path)
    if os.path.exists(cp + '.ok'):
        return True
    if os.path.exists(cp + '.404'):
        return False
    req = urllib.request.Request(f'{REPO}/{path}', method='HEAD')
    try:
        urllib.request.urlopen(req, timeout=60).close()
        ok = True
    except urllib.error.HTTPError as e:
        if e.code != 404:
            raise
        ok = False
    os.makedirs(os.path.dirname(cp), exist_ok=True)
    open(cp + ('.ok' if ok else '.404'), 'w').close()
    return ok


def vkey(v):
    """Version ordering close enough to Gradle's for AndroidX versions."""
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        m = re.match(r'^(\d+)$', p)
        if m:
            out.append((2, int(p), ''))
        else:
            q = re.match(r'^([a-zA-Z]+)(\d*)$', p)
            rank = {'dev': -1, 'alpha': 0, 'beta': 1, 'rc': 2}.get(q.group(1).lower() if q else p, 0) if q else 0
            out.append((1, rank, int(q.group(2)) if q and q.group(2) else 0))
    out.append((1.5, 0, 0))  # '1.0' > '1.0-rc01'
    return out


def clean_version(v):
    if v is None:
        return None
    v = v.strip()
    m = re.match(r'^\[([^,\]]+)\]$', v)            # [1.7.6]
    if m:
        return m.group(1)
    m = re.match(r'^\[([^,]+),', v)                  # [1.0,2.0)
    if m:
        return m.group(1)
    return v


class Node:
    def __init__(self, g, a, v):
        self.g, self.a, self.v = g, a, v
        self.type = None          # 'aar' | 'jar' | None (metadata only)
        self.redirect = None      # (g, a, v) for KMP roots
        self.deps = []            # list of (g, a, v)
        self.constraints = []     # list of (g, a, v)


_nodes = {}


def describe(g, a, v):
    key = (g, a, v)
    if key in _nodes:
        return _nodes[key]
    n = Node(g, a, v)
    base = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"
    mod = fetch(base + '.module')
    if mod is not None:
        d = json.loads(mod)
        cands = []
        for var in d.get('variants', []):
            at = var.get('attributes', {})
            if at.get('org.gradle.category') != 'library' or at.get('org.gradle.usage') != 'java-runtime':
                continue
            if 'org.gradle.docstype' in at:
                continue
            plat = at.get('org.jetbrains.kotlin.platform.type')
            score = {'androidJvm': 3, None: 2, 'jvm': 1}.get(plat, -1)
            if score < 0:
                continue
            cands.append((score, var))
        if not cands:
            raise SystemExit(f'no runtime variant in {base}.module')
        cands.sort(key=lambda t: -t[0])
        var = cands[0][1]
        if 'available-at' in var:
            t = var['available-at']
            n.redirect = (t['group'], t['module'], t['version'])
        else:
            files = [f['name'] for f in var.get('files', [])]
            if any(f.endswith('.aar') for f in files):
                n.type = 'aar'
            elif any(f.endswith('.jar') for f in files):
                n.type = 'jar'
            for dep in var.get('dependencies', []):
                ver = dep.get('version', {})
                vv = ver.get('strictly') or ver.get('requires') or ver.get('prefers')
                n.deps.append((dep['group'], dep['module'], clean_version(vv)))
            for dep in var.get('dependencyConstraints', []):
                ver = dep.get('version', {})
                vv = ver.get('strictly') or ver.get('requires') or ver.get('prefers')
                if vv:
                    n.constraints.append((dep['group'], dep['module'], clean_version(vv)))
    else:
        pom = fetch(base + '.pom')
        if pom is None:
            # the registry here lacks some old versions: take the next one it serves
            meta = fetch(f"{g.replace('.', '/')}/{a}/maven-metadata.xml") or b''
            up = sorted((x for x in re.findall(r'<version>([^<]+)</version>', meta.decode())
                         if vkey(x) > vkey(v) and (re.search(r'alpha|beta|rc', v) or not re.search(r'alpha|beta|rc', x))), key=vkey)
            if not up:
                raise SystemExit(f'not served: {g}:{a}:{v}')
            _nodes[key] = describe(g, a, up[0])
            return _nodes[key]
        root = ET.fromstring(pom)
        ns = {'m': root.tag[1:root.tag.index('}')]} if root.tag.startswith('{') else {'m': ''}
        pfx = 'm:' if ns['m'] else ''
        pack = root.findtext(f'{pfx}packaging', default='jar', namespaces=ns).strip()
        n.type = 'aar' if pack == 'aar' else 'jar'
        deps = root.find(f'{pfx}dependencies', ns)
        for dep in (deps if deps is not None else []):
            scope = dep.findtext(f'{pfx}scope', default='compile', namespaces=ns).strip()
            if scope not in ('compile', 'runtime'):
                continue
            if dep.findtext(f'{pfx}optional', default='false', namespaces=ns).strip() == 'true':
                continue
            n.deps.append((dep.findtext(f'{pfx}groupId', namespaces=ns).strip(),
                           dep.findtext(f'{pfx}artifactId', namespaces=ns).strip(),
                           clean_version((dep.findtext(f'{pfx}version', namespaces=ns) or '')
                                         .replace('${project.version}', v) or None)))
    if n.type is not None and not exists(f'{base}.{n.type}'):
        raise SystemExit(f'artifact not served: {base}.{n.type}')
    _nodes[key] = n
    return n


def resolve(roots, pins):
    """roots: list of (g,a,v); pins: {(g,a): v} forced versions.  Returns
    (walked {(g,a): (v, type)}, external {(g,a): v})."""
    wanted = {}
    for _ in range(50):
        seen_versions = {}
        constraints = {}
        external = {}
        walked = {}
        stack = list(roots)
        visited = set()
        while stack:
            g, a, v = stack.pop()
            if (g, a) in SKIP:
                continue
            if not g.startswith(WALK_PREFIXES):
                if v and (g, a) not in external or (v and vkey(v) > vkey(external[(g, a)])):
                    external[(g, a)] = v
                continue
            if v:
                seen_versions.setdefault((g, a), set()).add(v)
            use = pins.get((g, a)) or pins.get((g, '*')) or wanted.get((g, a)) or v
            if (g, a, use) in visited:
                continue
            visited.add((g, a, use))
            n = describe(g, a, use)
            if n.redirect:
                stack.append(n.redirect)
                continue
            walked[(g, a)] = (n.v, n.type)
            for c in n.constraints:
                constraints.setdefault((c[0], c[1]), set()).add(c[2])
            stack.extend(n.deps)
        new = {}
        for ga, vs in seen_versions.items():
            allv = set(vs) | (constraints.get(ga, set()) if ga in seen_versions else set())
            new[ga] = max(allv, key=vkey)
        if new == wanted:
            return walked, external
        wanted = new
    raise SystemExit('did not converge')


def read_spec(path):
    sections = {'main': [], 'test': [], 'pin': [], 'exclude': []}
    cur = None
    for line in open(path):
        line = line.split('#', 1)[0].strip()
        if not line:
            continue
        if line.startswith('[') and line.endswith(']'):
            cur = line[1:-1]
            continue
        g, a, v = line.split(':')
        sections[cur].append((g, a, v))
    return sections


EXCL = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'


def managed_in_parent():
    """g:a pairs whose version the parent POM's dependencyManagement sets."""
    root = ET.parse(os.path.join(ROOT, 'pom.xml')).getroot()
    ns = {'m': 'http://maven.apache.org/POM/4.0.0'}
    out = set()
    for d in root.findall('m:dependencyManagement/m:dependencies/m:dependency', ns):
        if d.findtext('m:scope', default='', namespaces=ns) != 'import':
            out.add((d.findtext('m:groupId', namespaces=ns), d.findtext('m:artifactId', namespaces=ns)))
    return out


def render(walked, external, skip=()):
    managed = managed_in_parent()
    lines = []
    for (g, a), (v, t) in sorted(walked.items()):
        if (g, a) in skip or t is None:
            continue
        typ = f'<type>{t}</type>' if t != 'jar' else ''
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}{EXCL}</dependency>')
    for (g, a), v in sorted(external.items()):
        if (g, a) in skip:
            continue
        ver = '' if (g, a) in managed else f'<version>{v}</version>'
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>{ver}</dependency>')
    return '\n'.join(lines)


def splice(pom_path, body):
    s = open(pom_path).read()
    b, e = '<!-- BEGIN GENERATED by tools/gen_android_deps.py -->', '<!-- END GENERATED -->'
    i, j = s.index(b) + len(b), s.index(e)
    s = s[:i] + '\n' + body + '\n    ' + s[j:]
    open(pom_path, 'w').write(s)


def main():
    spec = read_spec(os.path.join(ROOT, 'deps.txt'))
    pins = {(g, a): v for g, a, v in spec['pin']}
    SKIP.update((g, a) for g, a, _ in spec['exclude'])
    for g, a, v in spec['main'] + spec['test']:
        pins.setdefault((g, a), v)        # declared versions are strict
    mw, me = resolve(spec['main'], pins)
    pins2 = dict(pins)
    pins2.update({ga: v for ga, (v, _) in mw.items()})
    tw, te = resolve(spec['test'], pins2)
    splice(os.path.join(ROOT, 'android-deps/pom.xml'), render(mw, me))
    splice(os.path.join(ROOT, 'android-test-deps/pom.xml'),
           render(tw, te, skip=set(mw) | set(me)))
    for name, w in (('main', mw), ('test', tw)):
        print(f'{name}: {sum(1 for x in w.values() if x[1]=="aar")} aar, '
              f'{sum(1 for x in w.values() if x[1]=="jar")} jar')


if __name__ == '__main__':
    main()
