#!/usr/bin/env python3
"""Recomputes excluded-sources.txt: every source of src/main/java and stubs/ is compiled, the files that fail
(Kotlin through Maven's kotlin compile, Java through javac) are left out, and this repeats until the rest
compiles. Each line of excluded-sources.txt is a path and the first error that left it out.
usage: python3 build/update-excludes.py   (from the repository; needs one `mvn generate-sources` run first)"""
import os, re, subprocess, sys, tempfile

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
LIST = 'excluded-sources.txt'
HEADER = '# Sources left out of the build: path<TAB>first error. Written by build/update-excludes.py.\n'


def sources():
    found = []
    for root in ('src/main/java', 'stubs'):
        for dp, _, fs in os.walk(root):
            found += [os.path.join(dp, f) for f in fs if f.endswith(('.java', '.kt'))]
    return sorted(found)


def write(excluded):
    with open(LIST, 'w') as f:
        f.write(HEADER)
        for p in sorted(excluded):
            f.write('%s\t%s\n' % (p, excluded[p]))


def rel(path):
    path = os.path.realpath(path.replace('file://', ''))
    return os.path.relpath(path, top)


def kotlin_errors():
    """Runs Maven up to the Kotlin compile (it links the included sources first) and returns {file: error}."""
    r = subprocess.run(['mvn', '-B', '-q', 'process-sources'], capture_output=True, text=True)
    errs = {}
    for line in (r.stdout + r.stderr).splitlines():
        m = re.match(r'\[ERROR\] (/[^:]+\.kt):\[(\d+),(\d+)\] (.*)', line)
        if m:
            errs.setdefault(rel(m.group(1)), m.group(4).strip())
    if r.returncode != 0 and not errs:
        sys.exit('Maven failed before compiling:\n' + (r.stdout + r.stderr)[-3000:])
    return errs


def java_errors(files):
    out = tempfile.mkdtemp(prefix='excl-')
    cp = open('target/classpath.txt').read().split() + ['target/classes']
    rfiles = [os.path.join(dp, f) for dp, _, fs in os.walk('target/generated-sources/r') for f in fs]
    with open(os.path.join(out, 'srcs'), 'w') as f:
        f.write('\n'.join(files + rfiles))
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-proc:none',
                        '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-cp', ':'.join(cp), '-d', out,
                        '@' + os.path.join(out, 'srcs')], capture_output=True, text=True)
    errs = {}
    lines = r.stderr.splitlines()
    for i, line in enumerate(lines):
        m = re.match(r'(/?[^:]+\.java):(\d+): error: (.*)', line)
        if m:
            why = m.group(3).strip()
            symbol = [s.strip() for s in lines[i + 1:i + 5] if s.strip().startswith('symbol:')]
            errs.setdefault(rel(m.group(1)), why + (' (%s)' % ' '.join(symbol[0].split()) if symbol else ''))
    return errs


def log(rounds, errs):
    """target/excluded-rounds.txt: which round left each file out; the first rounds hold the root causes."""
    with open('target/excluded-rounds.txt', 'a') as f:
        for p in sorted(errs):
            f.write('%d\t%s\t%s\n' % (rounds, p, errs[p]))


def main():
    if os.path.exists('target/excluded-rounds.txt'):
        os.remove('target/excluded-rounds.txt')
    excluded = {}
    rounds = 0
    while True:
        rounds += 1
        write(excluded)
        kt = {p: e for p, e in kotlin_errors().items() if p not in excluded}
        if kt:
            print('kotlin: leaving out %d' % len(kt)); log(rounds, kt); excluded.update(kt); continue
        java = [p for p in sources() if p.endswith('.java') and p not in excluded]
        je = {p: e for p, e in java_errors(java).items() if p not in excluded}
        if je:
            print('java: leaving out %d' % len(je)); log(rounds, je); excluded.update(je); continue
        break
    write(excluded)
    print('%d of %d sources left out' % (len(excluded), len(sources())))


if __name__ == '__main__':
    main()
