# Stand-in for the app's PHP backend, which cannot be had. It serves the scripts the app calls
# (routed on the script's file name, whatever the host or path), keeps its data in memory
# (seeded from seed.json) and prints every OTP it makes as "OTP <phone> <code>" (the SMS gateway).
# Usage: python3 stubs/backend/backend.py <keystore.p12>     (as root: listens on 127.0.0.1:80 and :443)
import json, os, random, re, signal, ssl, subprocess, sys, threading, time
import email.policy
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
HOSTS, SEED = os.path.join(HERE, "hosts"), os.path.join(HERE, "seed.json")
UPLOAD_URL = "https://backend.example/uploads/"
OTP_DIGITS = 6          # the OTP screens ask for a "6-digit OTP" (OtpActivity/DriverOtpActivity setLang)
LOCK = threading.Lock()  # every script runs under this lock
DB, OTPS, COUNTERS = {}, {}, {}
UPLOADS = ""             # folder next to the keystore, set in main()
BLANK = UPLOAD_URL + "blank.png"  # image address for records without a photo: Picasso throws on ""


def say(*args):
    print(*args, flush=True)


# ---------------------------------------------------------------- helpers

def phone_key(p):
    """Digits only, last 10: "+91 90000 00001" and "9000000001" are the same phone."""
    return re.sub(r"\D", "", p or "")[-10:]


def norm_vehicle(v):
    return re.sub(r"\s", "", v or "").upper()


def next_id(table):
    COUNTERS[table] = COUNTERS.get(table, 0) + 1
    return str(COUNTERS[table])


def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def ok(msg, **kw):
    return {"success": 1, "Result": msg, **kw}


def fail(msg, **kw):
    return {"success": 0, "Result": msg, **kw}


def find(table, key, value):
    return next((r for r in DB[table] if value and r.get(key) == value), None)


def find_phone(table, key, phone):
    p = phone_key(phone)
    return next((r for r in DB[table] if p and phone_key(r.get(key)) == p), None)


def public(rec, keys, defaults=None):
    """Every key a caller reads (""/default when unset) plus everything stored; "_" keys stay inside."""
    row = {k: "" for k in keys}
    row.update(defaults or {})
    row.update({k: v for k, v in rec.items() if not k.startswith("_")})
    return row


def make_otp(kind, phone):
    code = "".join(random.choice("0123456789") for _ in range(OTP_DIGITS))
    OTPS[(kind, phone_key(phone))] = code
    say("OTP", phone_key(phone), code)
    return code


def check_otp(kind, phone, code):
    key = (kind, phone_key(phone))
    if key[1] and OTPS.get(key) == (code or "").strip():
        del OTPS[key]
        return True
    return False


def save_files(files, rec, rename=None):
    """Stores each uploaded file and keeps its address on rec (under rename[field] or the field)."""
    for field, (fname, data) in files.items():
        name = "%s_%s" % (next_id("upload"), re.sub(r"[^A-Za-z0-9._-]", "_", os.path.basename(fname)) or "file")
        with open(os.path.join(UPLOADS, name), "wb") as fh:
            fh.write(data)
        rec[(rename or {}).get(field, field)] = UPLOAD_URL + name


# ---------------------------------------------------------------- records

EMP_KEYS = ["emp_id", "name", "email_id", "designation", "address", "profile_img", "phone"]
OWNER_KEYS = ["employee_id", "owner_id", "fname", "lname", "emailID", "owner_image", "mobile",
              "current_address", "current_city", "current_state", "current_country", "current_zipcode",
              "permanent_address", "permanent_city", "permanent_state", "permanent_country",
              "permanent_zipcode", "bank_name", "bank_ifsc_code", "bank_account_number",
              "member_one_Name", "member_one_phone_number", "member_two_Name", "member_two_phone_number",
              "referral_code", "public_service_badge", "epic_card", "pan_card", "cancelled_cheque",
              "address_proof", "vehicle_ownership_proof"]
DRIVER_KEYS = ["owner_id", "login_type", "vendor_id", "ambulance_id", "driver_id", "fname", "lname",
               "email", "address", "country", "state", "city", "zipcode", "phone", "otp",
               "availability_status", "profile_img", "driving_licience", "address_proof",
               "police_verification_doc", "id_proof", "latitude", "longitude", "crcdt",
               "active_status", "chngdt", "driving_licience_date", "aadhar_back"]
DRIVER_DEFAULTS = {"login_type": "1", "availability_status": "0", "latitude": "0", "longitude": "0",
                   "active_status": "1", "profile_img": BLANK}
DRIVER_FILES = {"driver_image": "profile_img", "driving_licience_copy": "driving_licience",
                "address_proof_copy": "address_proof", "police_verification_copy": "police_verification_doc",
                "idproof_copy": "id_proof"}


def owner_row(o):
    return public(o, OWNER_KEYS, {"owner_image": BLANK})


def driver_row(d):
    return public(d, DRIVER_KEYS, DRIVER_DEFAULTS)


# ---------------------------------------------------------------- scripts: f = form fields, files = uploads

SCRIPTS = {}


def script(fn):
    """Serves fn as the script <fn name>.php."""
    SCRIPTS[fn.__name__ + ".php"] = fn
    return fn


@script
def get_otp_employee_login(f, files):
    e = find_phone("employees", "phone", f.get("phone"))
    if not e:
        return fail("Employee not registered")
    make_otp("emp", e["phone"])
    return ok("OTP sent")


@script
def emp_verify_otp(f, files):
    # OtpActivity sends the phone the employee logged in with as emp_id; an emp_id is accepted too.
    e = find_phone("employees", "phone", f.get("emp_id")) or find("employees", "emp_id", f.get("emp_id"))
    if not e:
        return fail("Employee not registered")
    if not check_otp("emp", e["phone"], f.get("otp")):
        return fail("Invalid OTP")
    e["_token"] = f.get("device_token", "")
    return ok("Login successful", **public(e, EMP_KEYS))


@script
def employee_logout(f, files):
    e = find("employees", "emp_id", f.get("employee_id"))
    if not e:
        return fail("Employee not found")
    e.pop("_token", None)
    return ok("Logged out")


@script
def owner_login(f, files):
    o = find_phone("owners", "mobile", f.get("phone"))
    if not o:
        return fail("Owner not registered")
    make_otp("own", o["mobile"])
    return ok("OTP sent", owner_id=o["owner_id"])


@script
def owner_verify_otp(f, files):
    o = find("owners", "owner_id", f.get("owner_id"))
    if not o:
        return fail("Owner not registered")
    if not check_otp("own", o["mobile"], f.get("otp")):
        return fail("Invalid OTP")
    o["_token"] = f.get("device_token", "")
    return ok("Login successful", data=[owner_row(o)])


@script
def owner_logout(f, files):
    o = find("owners", "owner_id", f.get("owner_id"))
    if not o:
        return fail("Owner not found")
    o.pop("_token", None)
    return ok("Logged out")


@script
def add_owner(f, files):
    if not phone_key(f.get("mobile")):
        return fail("Mobile number is required")
    if find_phone("owners", "mobile", f.get("mobile")):
        return fail("An owner with this mobile number is already registered")
    o = dict(f, owner_id=next_id("owners"), crcdt=now())
    save_files(files, o)
    DB["owners"].append(o)
    return ok("Owner added successfully", owner_id=o["owner_id"])


@script
def driver_login(f, files):
    d = find_phone("drivers", "phone", f.get("phone"))
    if not d:
        return fail("Driver not registered")
    make_otp("drv", d["phone"])
    return ok("OTP sent", driver_id=d["driver_id"])


@script
def driver_verify_otp(f, files):
    d = find("drivers", "driver_id", f.get("driver_id"))
    if not d:
        return fail("Driver not registered")
    if not check_otp("drv", d["phone"], f.get("otp")):
        return fail("Invalid OTP")
    amb = find("ambulances", "ambulance_id", f.get("ambulance_id"))
    if amb:  # the driver is now on this ambulance
        d["ambulance_id"] = amb["ambulance_id"]
    save_files(files, d)  # temp_img: the photo taken at login
    d.update(_token=f.get("device_token", ""), chngdt=now())
    return ok("Login successful", data=[driver_row(d)])


@script
def driver_logout(f, files):
    d = find("drivers", "driver_id", f.get("driver_id"))
    if not d:
        return fail("Driver not found")
    d.pop("_token", None)
    return ok("Logged out")


@script
def add_driver(f, files):
    if not phone_key(f.get("phone")):
        return fail("Phone number is required")
    if find_phone("drivers", "phone", f.get("phone")):
        return fail("A driver with this phone number is already registered")
    d = dict(f, driver_id=next_id("drivers"), crcdt=now(), chngdt=now())
    if not find("ambulances", "ambulance_id", f.get("ambulance_id")):
        d["ambulance_id"] = ""
    save_files(files, d, DRIVER_FILES)
    DB["drivers"].append(d)
    return ok("Driver added successfully", driver_id=d["driver_id"])


@script
def add_ambulance(f, files):
    vno = norm_vehicle(f.get("vehicle_no"))
    if not vno:
        return fail("Vehicle number is required")
    if any(norm_vehicle(a.get("vehicle_no")) == vno for a in DB["ambulances"]):
        return fail("An ambulance with this vehicle number is already registered")
    a = dict(f, ambulance_id=next_id("ambulances"), crcdt=now(), _facilities=[])
    save_files(files, a)
    DB["ambulances"].append(a)
    return ok("Ambulance added successfully", ambulance_id=a["ambulance_id"])


@script
def driver_list_number_wise(f, files):
    vno = norm_vehicle(f.get("vehicle_no"))
    a = next((a for a in DB["ambulances"] if vno and norm_vehicle(a.get("vehicle_no")) == vno), None)
    if not a:
        return fail("No ambulance with this number")
    # The drivers on this ambulance, and the owner's drivers who are not on any ambulance yet
    # (nothing in the app assigns a driver to an ambulance before his first login on it).
    drivers = [driver_row(d) for d in DB["drivers"] if d.get("ambulance_id") == a["ambulance_id"]
               or (not d.get("ambulance_id") and d.get("owner_id") == a.get("owner_id"))]
    return ok("%d driver(s) found" % len(drivers), ambulance_id=a["ambulance_id"], data=drivers)


@script
def facilities_list(f, files):
    a = find("ambulances", "ambulance_id", f.get("ambulance_id"))
    if not a:
        return fail("Unknown ambulance", data=[])
    data = [dict(x, status="1" if x["id"] in a["_facilities"] else "0") for x in DB["facilities"]]
    return ok("Facilities", data=data)


@script
def add_ambulance_facilities(f, files):
    a = find("ambulances", "ambulance_id", f.get("ambulance_id"))
    if not a:
        return fail("Unknown ambulance")
    ids = [i.strip() for i in f.get("facilities", "").split(",") if i.strip()]
    known = {x["id"] for x in DB["facilities"]}
    bad = [i for i in ids if i not in known]
    if bad:
        return fail("Unknown facility id " + ",".join(bad))
    a["_facilities"] = list(dict.fromkeys(ids))
    return ok("Facilities saved")


@script
def temp_register(f, files):
    if not phone_key(f.get("phone")):
        return fail("Phone number is required")
    if f.get("user_type") == "3" and find_phone("drivers", "phone", f.get("phone")):
        return fail("A driver with this phone number is already registered")
    make_otp("temp", f["phone"])
    return ok("OTP sent")


@script
def verify_temp_number(f, files):
    if not check_otp("temp", f.get("phone"), f.get("otp")):
        return fail("Invalid OTP")
    return ok("Number verified")


@script
def cab_cat(f, files):
    return ok("Categories", data=[dict(c) for c in DB["categories"]])


@script
def country_list(f, files):
    return {"result": {"countrylist": [{"id": c["id"], "name": c["name"]} for c in DB["countries"]]}}


@script
def state_list(f, files):
    rows = [s for s in DB["states"] if s["country_id"] == f.get("country_id")]
    return {"result": {"statelist": [{"id": s["id"], "name": s["name"]} for s in rows]}}


@script
def city_list(f, files):
    states = {s["id"] for s in DB["states"] if s["country_id"] == f.get("country_id")}
    rows = [c for c in DB["cities"] if c["state_id"] == f.get("state_id") and c["state_id"] in states]
    return {"result": {"citylist": [{"id": c["id"], "name": c["name"]} for c in rows]}}


# ---------------------------------------------------------------- HTTP

class BadRequest(Exception):
    pass


class Handler(BaseHTTPRequestHandler):
    timeout = 60

    def setup(self):
        super().setup()
        if isinstance(self.request, ssl.SSLSocket):
            self.request.do_handshake()

    def send(self, code, body, ctype="application/json; charset=utf-8"):
        if isinstance(body, dict):
            body = json.dumps(body, separators=(",", ":")).encode()  # one line, ASCII
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.send_header("Connection", "close")
        self.end_headers()
        self.wfile.write(body)
        self.close_connection = True

    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            data = b""
            while True:
                size = int(self.rfile.readline(100).split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline(1000) not in (b"\r\n", b"\n", b""):
                        pass
                    return data
                data += self.rfile.read(size)
                self.rfile.readline(10)
        length = int(self.headers.get("Content-Length") or 0)
        if length < 0 or length > 200_000_000:
            raise BadRequest("bad Content-Length")
        return self.rfile.read(length) if length else b""

    def parse(self, raw):
        fields = {k: v[-1] for k, v in parse_qs(urlsplit(self.path).query, keep_blank_values=True).items()}
        files, ctype = {}, self.headers.get("Content-Type", "")
        if ctype.lower().startswith("multipart/form-data"):
            m = re.search(r'boundary="?([^";]+)', ctype)  # quoted again: "===123===" must not break the parser
            msg = BytesParser(policy=email.policy.HTTP).parsebytes(
                b'Content-Type: multipart/form-data; boundary="%s"\r\n\r\n' % (m.group(1).strip() if m else "").encode("latin-1") + raw)
            if not msg.is_multipart():
                raise BadRequest("bad multipart body")
            for part in msg.iter_parts():
                name = part.get_param("name", header="content-disposition")
                data = part.get_payload(decode=True) or b""
                if name is None:
                    continue
                if part.get_filename() is not None:
                    if part.get_filename() or data:
                        files[name] = (part.get_filename() or name, data)
                else:
                    fields[name] = data.decode(part.get_content_charset() or "utf-8", "replace")
        elif raw:
            fields.update({k: v[-1] for k, v in parse_qs(raw.decode("utf-8", "replace"), keep_blank_values=True).items()})
        return fields, files

    def do_GET(self):
        path = urlsplit(self.path).path
        if path.startswith("/uploads/"):
            fpath = os.path.join(UPLOADS, os.path.basename(path))
            if os.path.isfile(fpath):
                ext = os.path.splitext(fpath)[1].lower()
                ctype = {".png": "image/png", ".jpg": "image/jpeg", ".jpeg": "image/jpeg",
                         ".pdf": "application/pdf"}.get(ext, "application/octet-stream")
                with open(fpath, "rb") as fh:
                    return self.send(200, fh.read(), ctype)
            return self.send(404, {"result": [fail("No such file")]})
        self.do_POST()

    def do_POST(self):
        script = urlsplit(self.path).path.rstrip("/").rsplit("/", 1)[-1]
        try:
            fields, files = self.parse(self.read_body())
        except Exception as e:
            return self.send(400, {"result": [fail("Bad request: %s" % e)]})
        fn = SCRIPTS.get(script)
        if not fn:
            return self.send(404, {"result": [fail("Unknown script")]})
        try:
            with LOCK:
                out = fn(fields, files)
        except Exception as e:
            self.log_error("%s failed: %r", script, e)
            return self.send(500, {"result": [fail("Server error: %s" % e)]})
        self.send(200, out if "result" in out else {"result": [out]})


class Server(ThreadingHTTPServer):
    daemon_threads = True

    def handle_error(self, request, client_address):
        sys.stderr.write("connection error: %r\n" % (sys.exc_info()[1],))


# ---------------------------------------------------------------- start

def host_names():
    with open(HOSTS) as fh:
        return [w for line in fh for w in line.split("#")[0].split()[1:]]


def make_keys(p12):
    if not os.path.exists(p12) or os.path.getmtime(p12) < os.path.getmtime(HOSTS):
        if os.path.exists(p12):
            os.remove(p12)
        san = ",".join(["dns:" + h for h in host_names()] + ["ip:127.0.0.1"])
        subprocess.run(["keytool", "-genkeypair", "-storetype", "PKCS12", "-keyalg", "RSA", "-keysize", "2048",
                        "-alias", "backend", "-dname", "CN=backend", "-validity", "3650", "-storepass", "changeit",
                        "-keypass", "changeit", "-ext", "SAN=" + san, "-keystore", p12],
                       check=True, capture_output=True)
    pem = p12 + ".pem"
    if not os.path.exists(pem) or os.path.getmtime(pem) < os.path.getmtime(p12):
        cmd = ["openssl", "pkcs12", "-in", p12, "-nodes", "-passin", "pass:changeit", "-out", pem]
        if subprocess.run(cmd, capture_output=True).returncode != 0:
            subprocess.run(cmd + ["-legacy"], check=True, capture_output=True)
    return pem


def blank_png():
    import struct, zlib
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 1, 1, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"\x00\xff\xff\xff")) + chunk(b"IEND", b""))


def main():
    global UPLOADS
    if len(sys.argv) != 2:
        sys.exit("usage: python3 backend.py <keystore.p12>")
    p12 = os.path.abspath(sys.argv[1])
    os.makedirs(os.path.dirname(p12), exist_ok=True)
    pem = make_keys(p12)
    UPLOADS = os.path.join(os.path.dirname(p12), "uploads")
    os.makedirs(UPLOADS, exist_ok=True)
    with open(os.path.join(UPLOADS, "blank.png"), "wb") as fh:
        fh.write(blank_png())
    with open(SEED) as fh:
        DB.update(json.load(fh))
    for table, key in (("owners", "owner_id"), ("drivers", "driver_id"), ("ambulances", "ambulance_id")):
        COUNTERS[table] = max([int(r[key]) for r in DB.setdefault(table, [])] + [0])

    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(pem)
    servers = [Server(("127.0.0.1", 443), Handler), Server(("127.0.0.1", 80), Handler)]
    servers[0].socket = ctx.wrap_socket(servers[0].socket, server_side=True, do_handshake_on_connect=False)
    for s in servers:
        threading.Thread(target=s.serve_forever, args=(0.1,), daemon=True).start()

    stop = threading.Event()
    signal.signal(signal.SIGTERM, lambda *a: stop.set())
    signal.signal(signal.SIGINT, lambda *a: stop.set())
    say("READY")
    while not stop.wait(0.2):
        pass
    for s in servers:
        s.shutdown()
        s.server_close()
    say("STOPPED")


if __name__ == "__main__":
    main()
