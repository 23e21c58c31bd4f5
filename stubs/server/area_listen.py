# Listening: the online voices, and speech made for a sentence. Files to download are
# area_browser.py's download_files, at GET /download/NAME.
import struct

from server import module, route, Fail, text, num


@module("novel_voice")
def novel_voice(s, p, user):
    """The online voices; each one's url is where its speech is asked for (this server)."""
    return [{"name": v["name"], "key": v["key"], "lang": v["lang"], "url": text(p, "_base") + v.get("path", "")}
            for v in s.table("tts_voices")]


@module("novel_tts_request")
def novel_tts_request(s, p, user):
    """Speech for `content` in the voice `key`: the request is kept and the path of its audio given."""
    content, key = text(p, "content").strip(), text(p, "key")
    if not content:
        raise Fail(0, "content is empty")
    if not any(v["key"] == key for v in s.table("tts_voices")):
        raise Fail(0, "unknown voice: " + key)
    row = {"id": s.next_id("tts_requests"), "key": key, "content": content, "speed": num(p, "speed", 50)}
    s.table("tts_requests").append(row)
    s.save()
    return {"path": "%stts/%s.wav" % (text(p, "_base"), row["id"])}


def wav(seconds, rate=16000):
    """16-bit mono PCM of a quiet 440 Hz tone, in a WAV file's 44-byte header."""
    n = int(seconds * rate)
    pcm = b"".join(struct.pack("<h", 800 if (i * 440 * 2 // rate) % 2 else -800) for i in range(n))
    return struct.pack("<4sI4s4sIHHIIHH4sI", b"RIFF", 36 + len(pcm), b"WAVE", b"fmt ", 16, 1, 1, rate,
                       rate * 2, 2, 16, b"data", len(pcm)) + pcm


@route("/tts/")
def tts_audio(s, path, query):
    """The audio of a kept request: 20 ms a character of its sentence."""
    row = next((r for r in s.table("tts_requests") if "/tts/%s.wav" % r["id"] == path), None)
    return None if row is None else ("audio/wav", wav(0.02 * len(row["content"])))
