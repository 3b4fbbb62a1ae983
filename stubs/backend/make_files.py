# Generator of the backend stand-in's served files (stubs/backend/files/): placeholder PNGs, a one-page PDF, a .docx, an empty MP4.
# Run once with `python3 stubs/backend/make_files.py`; the files it writes are kept in the repository.
import os
import struct
import zipfile
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "files")
SIZE = 64

# name -> (background colour, shape, shape colour); every image has its own pair of colours.
IMAGES = {
    "course-style.png": ((0xE8, 0xD5, 0xC4), "circle", (0x8E, 0x44, 0x5A)),
    "course-etiquette.png": ((0x1F, 0x2A, 0x44), "square", (0xD4, 0xAF, 0x37)),
    "course-capsule.png": ((0xF2, 0xEF, 0xE6), "triangle", (0x3B, 0x5B, 0x4F)),
    "teacher-anna.png": ((0xF6, 0xC1, 0xB8), "circle", (0x6B, 0x2D, 0x5C)),
    "teacher-elena.png": ((0xB8, 0xD8, 0xF6), "circle", (0x1C, 0x3D, 0x6E)),
    "teacher-maria.png": ((0xCF, 0xE8, 0xC0), "circle", (0x2E, 0x5E, 0x1E)),
    "palette-spring.png": ((0xFF, 0xE4, 0x9E), "diamond", (0xF0, 0x7C, 0x5A)),
    "palette-winter.png": ((0xDD, 0xE6, 0xF0), "diamond", (0x12, 0x2B, 0x8C)),
    "wardrobe-basics.png": ((0xEE, 0xEE, 0xEE), "square", (0x22, 0x22, 0x22)),
    "accessories.png": ((0x4A, 0x1C, 0x2C), "circle", (0xE6, 0xC2, 0x7A)),
    "handshake.png": ((0xC9, 0xB7, 0xA7), "triangle", (0x5A, 0x3E, 0x2B)),
    "meeting.png": ((0x9F, 0xB4, 0xC7), "square", (0x2C, 0x3E, 0x50)),
    "table-setting.png": ((0xFA, 0xF3, 0xE0), "circle", (0xA8, 0x32, 0x32)),
    "video-thumb-1.png": ((0x30, 0x30, 0x30), "triangle", (0xE0, 0x40, 0x40)),
    "video-thumb-2.png": ((0x20, 0x40, 0x30), "triangle", (0x70, 0xD0, 0xA0)),
    "article-dresscode.png": ((0x10, 0x10, 0x10), "diamond", (0xF5, 0xF5, 0xDC)),
    "article-smalltalk.png": ((0xFF, 0xD6, 0xE0), "circle", (0xC2, 0x18, 0x5B)),
    "article-fabrics.png": ((0xE3, 0xD7, 0xFF), "square", (0x6A, 0x1B, 0x9A)),
    "article-table.png": ((0xD0, 0xF0, 0xF0), "diamond", (0x00, 0x69, 0x5C)),
}


def inside(shape, x, y):
    c = SIZE / 2 - 0.5
    if shape == "circle":
        return (x - c) ** 2 + (y - c) ** 2 <= 20 ** 2
    if shape == "square":
        return 14 <= x < 50 and 14 <= y < 50
    if shape == "diamond":
        return abs(x - c) + abs(y - c) <= 22
    if shape == "triangle":  # apex up, base at the bottom
        return 12 <= y < 52 and abs(x - c) <= (y - 12) * 0.55
    raise ValueError(shape)


def png(background, shape, colour):
    rows = b""
    for y in range(SIZE):
        rows += b"\x00" + b"".join(bytes(colour if inside(shape, x, y) else background) for x in range(SIZE))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)

    header = struct.pack(">IIBBBBB", SIZE, SIZE, 8, 2, 0, 0, 0)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b"")


def pdf(lines):
    text = "BT /F1 14 Tf 72 760 Td 18 TL " + " ".join("(%s) '" % l for l in lines) + " ET"
    objects = [
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length %d >>\nstream\n%s\nendstream" % (len(text), text),
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
    ]
    out = b"%PDF-1.4\n"
    offsets = []
    for i, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += ("%d 0 obj\n%s\nendobj\n" % (i, body)).encode("latin-1")
    xref = len(out)
    out += ("xref\n0 %d\n0000000000 65535 f \n" % (len(objects) + 1)).encode()
    out += b"".join(("%010d 00000 n \n" % o).encode() for o in offsets)
    out += ("trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objects) + 1, xref)).encode()
    return out


def docx(path, title, items):
    ns = 'xmlns:w="http://schemas.openxmlformats.org/wordprocessingml/2006/main"'
    paras = "".join("<w:p><w:r><w:t>%s</w:t></w:r></w:p>" % t for t in [title] + items)
    with zipfile.ZipFile(path, "w", zipfile.ZIP_DEFLATED) as z:
        z.writestr("[Content_Types].xml",
                   '<?xml version="1.0" encoding="UTF-8" standalone="yes"?>'
                   '<Types xmlns="http://schemas.openxmlformats.org/package/2006/content-types">'
                   '<Default Extension="rels" ContentType="application/vnd.openxmlformats-package.relationships+xml"/>'
                   '<Default Extension="xml" ContentType="application/xml"/>'
                   '<Override PartName="/word/document.xml" '
                   'ContentType="application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml"/>'
                   '</Types>')
        z.writestr("_rels/.rels",
                   '<?xml version="1.0" encoding="UTF-8" standalone="yes"?>'
                   '<Relationships xmlns="http://schemas.openxmlformats.org/package/2006/relationships">'
                   '<Relationship Id="rId1" '
                   'Type="http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument" '
                   'Target="word/document.xml"/></Relationships>')
        z.writestr("word/document.xml",
                   '<?xml version="1.0" encoding="UTF-8" standalone="yes"?>'
                   '<w:document %s><w:body>%s</w:body></w:document>' % (ns, paras))


def mp4():
    # An ISO base media file with a movie header and no tracks: a placeholder the server can serve as video/mp4.
    ftyp = b"ftyp" + b"isom" + struct.pack(">I", 512) + b"isomiso2mp41"
    matrix = struct.pack(">9I", 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
    mvhd = b"mvhd" + struct.pack(">IIIII", 0, 0, 0, 1000, 0) + struct.pack(">IH", 0x10000, 0x100) + bytes(10) \
        + matrix + bytes(24) + struct.pack(">I", 1)
    mvhd = struct.pack(">I", len(mvhd) + 4) + mvhd
    moov = struct.pack(">I", len(mvhd) + 8) + b"moov" + mvhd
    return struct.pack(">I", len(ftyp) + 4) + ftyp + moov


if __name__ == "__main__":
    os.makedirs(OUT, exist_ok=True)
    for name, (bg, shape, fg) in IMAGES.items():
        with open(os.path.join(OUT, name), "wb") as f:
            f.write(png(bg, shape, fg))
    with open(os.path.join(OUT, "lesson-notes.pdf"), "wb") as f:
        f.write(pdf(["Elegance school: lesson notes", "Colour types: spring, summer, autumn, winter.",
                     "Placeholder document served by the backend stand-in."]))
    docx(os.path.join(OUT, "lesson-checklist.docx"), "Чек-лист урока",
         ["Белая рубашка", "Тёмные прямые брюки", "Жакет нейтрального цвета", "Лодочки или лоферы"])
    with open(os.path.join(OUT, "lesson-video.mp4"), "wb") as f:
        f.write(mp4())
