"""The app's Python source module: loads a source script and runs it for a request URL.

The app reaches it as PythonBridge does: a factory function of the module takes the app's argument and
gives a runner, whose method takes the script location (an http(s) URL, a file:// URL or a path) and the
source's request URL. The script runs with `url` (the request URL) and `params` (its query as a dict)
and leaves its answer in `result`: text as it is, anything else as JSON text.
"""
import json
import urllib.parse
import urllib.request


def _read(location):
    if location.startswith(('http://', 'https://')):
        with urllib.request.urlopen(location, timeout=15) as response:
            return response.read().decode('utf-8')
    path = location[len('file://'):] if location.startswith('file://') else location
    with open(path, encoding='utf-8') as f:
        return f.read()


class Runner:
    def __init__(self, arg=None):
        self.arg = arg

    def run(self, script, url):
        query = urllib.parse.urlsplit(url).query
        scope = {'url': url, 'params': dict(urllib.parse.parse_qsl(query)), 'result': None}
        exec(compile(_read(script), script, 'exec'), scope)
        result = scope['result']
        return result if isinstance(result, str) else json.dumps(result, ensure_ascii=False)

    def __getattr__(self, name):
        # The app calls the runner's method by its own name.
        if name.startswith('__'):
            raise AttributeError(name)
        return self.run


def __getattr__(name):
    # The app calls the module's factory by its own name.
    if name.startswith('__'):
        raise AttributeError(name)
    return Runner
