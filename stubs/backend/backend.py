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


def logout(table, key, user_id, who):
    """Forgets the device token of the user who logs out."""
    u = find(table, key, user_id)
    if not u:
        return fail(who + " not found")
    u.pop("_token", None)
    return ok("Logged out")


@script
def employee_logout(f, files):
    return logout("employees", "emp_id", f.get("employee_id"), "Employee")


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
    return logout("owners", "owner_id", f.get("owner_id"), "Owner")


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
    return logout("drivers", "driver_id", f.get("driver_id"), "Driver")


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


# ---------------------------------------------------------------- owners and employee screens

def owners_num(v):
    """A stored amount as a float (0 when not numeric)."""
    try:
        x = float(str(v).strip())
    except (TypeError, ValueError):
        return 0.0
    return x if x == x and abs(x) != float("inf") else 0.0


def owners_json_num(x):
    """250.0 -> 250, 12.345 -> 12.35: a JSON number (the dashboard reads it with getInt)."""
    x = round(x, 2)
    return int(x) if x == int(x) else x


@script
def employee_data(f, files):
    # EmployeeDashBoardActivity, employee view: how many owners this employee has added.
    e = find("employees", "emp_id", f.get("employee_id"))
    if not e:
        return fail("Employee not found")
    n = sum(1 for o in DB["owners"] if o.get("employee_id") == e["emp_id"])
    return ok("Employee data", total_owner=n)


@script
def owner_dashboard(f, files):
    # EmployeeDashBoardActivity, owner view. Drivers: active_status "0" = inactive (as the driver
    # list shows them). Ambulances: status "2" = inactive/not approved, also while unset (as the
    # ambulance list shows them).
    o = find("owners", "owner_id", f.get("owner_id"))
    if not o:
        return fail("Owner not found")
    oid = o["owner_id"]
    ambs = [a for a in DB["ambulances"] if a.get("owner_id") == oid]
    drvs = [d for d in DB["drivers"] if d.get("owner_id") == oid]
    amb_off = sum(1 for a in ambs if str(a.get("status") or "2") == "2")
    drv_off = sum(1 for d in drvs if str(d.get("active_status", "1")) == "0")
    wallet = sum(owners_num(w.get("amount")) * (-1 if str(w.get("transection_type")) == "1" else 1)
                 for w in DB["wallet"] if w.get("owner_id") == oid and str(w.get("transection_type")) in ("1", "2"))
    income = sum(owners_num(r.get("amount")) for r in DB["rides"]
                 if r.get("owner_id") == oid and str(r.get("ride_status")) == "2")
    return ok("Dashboard", total_active_ambulance=len(ambs) - amb_off, total_inactive_ambulance=amb_off,
              total_active_driver=len(drvs) - drv_off, total_inactive_driver=drv_off,
              wallet_balance=owners_json_num(wallet), total_income=owners_json_num(income))


@script
def owner_delete(f, files):
    # OwnerListAdapter / OwnerDetailsActivity. Only the owner record goes; his drivers, ambulances,
    # rides and wallet rows stay as they are.
    o = find("owners", "owner_id", f.get("owner_id"))
    if not o:
        return fail("Owner not found")
    DB["owners"].remove(o)
    return ok("Owner deleted successfully")


OWNER_UPDATE_FIELDS = ["emailID", "current_address", "current_city", "current_state", "current_country",
                       "current_zipcode", "permanent_address", "permanent_city", "permanent_state",
                       "permanent_country", "permanent_zipcode", "bank_name", "bank_account_number",
                       "bank_ifsc_code", "member_one_Name", "member_one_phone_number", "member_two_Name",
                       "member_two_phone_number", "fname", "mobile"]


@script
def update_owner(f, files):
    # UpdateOwnerActiivty and UpdateOwnerProfileActivity (multipart): every field and file sent
    # replaces the stored one. fname carries the whole name ("First Last"), so lname is cleared.
    o = find("owners", "owner_id", f.get("owner_id"))
    if not o:
        return fail("Owner not found")
    if "mobile" in f:
        if not phone_key(f["mobile"]):
            return fail("Mobile number is required")
        other = find_phone("owners", "mobile", f["mobile"])
        if other and other is not o:
            return fail("An owner with this mobile number is already registered")
    for k in OWNER_UPDATE_FIELDS:
        if k in f:
            o[k] = f[k].strip()
    if "fname" in f:
        o["lname"] = ""
    save_files(files, o)
    o["chngdt"] = now()
    return ok("Owner details updated successfully", owner_id=o["owner_id"])



# ---------------------------------------------------------------- driver screens


def driver_income(driver_id):
    """Sum of the amounts of the driver's finished rides (ride_status "2")."""
    return sum(as_number(r.get("amount")) or 0 for r in DB["rides"]
               if r.get("driver_id") == driver_id and r.get("ride_status") == "2")


def driver_list_row(d):
    """A driver as DriverListActivity reads him: the stored record plus rating, current ride and position."""
    row = driver_row(d)
    rides = [r for r in DB["rides"] if r.get("driver_id") == d["driver_id"]]
    rated = [x for x in (as_number(str(r.get("rating", ""))) for r in rides) if x is not None]
    last = max(rides, key=lambda r: (r.get("ride_date", ""), int(r["ride_id"])), default=None)
    row.update(id=d["driver_id"], dl_id=d.get("dl_id", ""), idproof_id=d.get("idproof_id", ""),
               overall_rating=int(round(sum(rated) / len(rated))) if rated else 0,
               availability_status=int(as_number(str(row["availability_status"])) or 0),
               latitude=row["latitude"] if as_number(row["latitude"]) is not None else "0",
               longitude=row["longitude"] if as_number(row["longitude"]) is not None else "0",
               ride_status=last["ride_status"] if last else None,  # null: no ride yet
               profile_img=row["profile_img"] or BLANK, total_income=money_str(driver_income(d["driver_id"])))
    return row


@script
def driver_list(f, files):
    o = find("owners", "owner_id", f.get("owner_id"))
    if not o:
        return fail("Owner not found", data=[])
    drivers = [d for d in DB["drivers"] if d.get("owner_id") == o["owner_id"]]
    if f.get("top_earner") == "total_income":  # top earners first
        drivers.sort(key=lambda d: (-driver_income(d["driver_id"]), int(d["driver_id"])))
    else:
        drivers.sort(key=lambda d: int(d["driver_id"]))
    if not drivers:
        return fail("No driver added yet", data=[])
    return ok("%d driver(s) found" % len(drivers), data=[driver_list_row(d) for d in drivers])
@script
def viewpayment(f, files):
    d = find("drivers", "driver_id", f.get("userid"))
    if not d:
        return fail("Driver not found")
    o = find("owners", "owner_id", d.get("owner_id")) or {}
    a = find("ambulances", "ambulance_id", d.get("ambulance_id")) or {}
    cat = next((c for c in DB["categories"] if c["cat_id"] == a.get("ambu_type")), None)
    paid, days = d.get("_paid_date", ""), int(d.get("_paid_days", 0))
    remain = 0
    if paid:  # days of the last payment's period that are still left
        used = (time.time() - time.mktime(time.strptime(paid[:10], "%Y-%m-%d"))) // 86400
        remain = max(0, days - int(used))
    data = {"fname": d.get("fname", ""), "lname": d.get("lname", ""), "driver_id": d["driver_id"],
            "cabtype": cat["cabtype"] if cat else a.get("ambu_type", ""), "remain_days": str(remain),
            "paid_date": paid, "active_status": row_status(d),
            # payments go to the owner's account
            "bank_name": o.get("bank_name", ""), "branch_name": o.get("bank_branch", ""),
            "acc_name": " ".join(x for x in (o.get("fname", ""), o.get("lname", "")) if x),
            "acc_no": o.get("bank_account_number", ""), "ifsc": o.get("bank_ifsc_code", ""),
            "email": d.get("email", ""), "phone": d.get("phone", "")}
    return ok("Payment details", data=data)


def row_status(d):
    """"1" active, "0" not active: the stored active_status, or the driver default."""
    return driver_row(d)["active_status"]


@script
def driver_payment(f, files):
    # Stands in for the admin's record of a driver's subscription payment (the app only reads it).
    d = find("drivers", "driver_id", f.get("driver_id"))
    if not d:
        return fail("Driver not found")
    days = as_number(f.get("days"))
    if days is None or days <= 0 or days != int(days):
        return fail("days must be a whole number of days")
    paid = f.get("paid_date") or now()[:10]
    try:
        time.strptime(paid, "%Y-%m-%d")
    except ValueError:
        return fail("paid_date must be yyyy-MM-dd")
    d.update(_paid_date=paid, _paid_days=int(days))
    return ok("Payment recorded")


@script
def changepassword(f, files):
    d = find("drivers", "driver_id", f.get("userid"))
    if not d:
        return fail("Driver not found")
    if f.get("opwd", "") != d.get("_password", ""):  # "" until a password is set
        return fail("Old password is wrong")
    if not f.get("npwd"):
        return fail("Enter a new password")
    if f.get("npwd") != f.get("cpwd"):
        return fail("New password and confirm password do not match")
    d.update(_password=f["npwd"], chngdt=now())
    return ok("Password updated")


@script
def driver_delete(f, files):
    d = find("drivers", "driver_id", f.get("driver_id"))
    if not d:
        return fail("Driver not found")
    if d.get("owner_id") and f.get("owner_id") != d["owner_id"]:
        return fail("This driver belongs to another owner")
    DB["drivers"].remove(d)
    return ok("Driver deleted")


@script
def update_driver(f, files):
    d = find("drivers", "driver_id", f.get("driver_id"))
    if not d:
        return fail("Driver not found")
    if d.get("owner_id") and f.get("owner_id") != d["owner_id"]:
        return fail("This driver belongs to another owner")
    if "phone" in f:
        if not phone_key(f["phone"]):
            return fail("Phone number is required")
        other = find_phone("drivers", "phone", f["phone"])
        if other and other is not d:
            return fail("A driver with this phone number is already registered")
    d.update({k: v for k, v in f.items() if k not in ("driver_id", "owner_id")}, chngdt=now())
    save_files(files, d, DRIVER_FILES)
    return ok("Driver updated successfully")


# ---------------------------------------------------------------- ambulance screens

# Document files as add_ambulance/update_ambulance store them (upload field name) -> ambulance_list key.
AMB_DOCS = {"rc_copy": "rc", "pollution_copy": "pollution", "insurance_copy": "insurance",
            "sale_deed_copy": "sale_deed", "cancelled_cheque_copy": "cancelled_cheque",
            "fitness_certificate_copy": "fitness_certificate", "permit_copy": "permit",
            "road_tax_reciept_copy": "road_tax_reciept"}
AMB_DATES = ("rc_date", "pollution_date", "insurance_date", "fitness_certificate_date", "permit_date",
             "road_tax_date")
AMB_CHECKS = ("rc_verification", "insurance_verification", "sale_deed_verification",
              "cancelled_cheque_verification", "fitness_certificate_verification", "permit_verification",
              "road_tax_reciept_verification")


def amb_int(v):
    return int(v) if str(v).strip().lstrip("-").isdigit() else 0


def amb_date(v):
    """A picked date ("d-M-yyyy" or "M-d-yyyy"); the unpicked label the app sends instead becomes ""."""
    v = (v or "").strip()
    return v if re.fullmatch(r"\d{1,2}-\d{1,2}-\d{4}", v) else ""


def ambulance_row(a):
    """One ambulance_list row: every key AmbulanceDriverListActivity reads, from the stored ambulance."""
    cat = find("categories", "cat_id", a.get("model_no"))  # add sends the cat_id, update the label
    rides = [r for r in DB["rides"] if r.get("ambulance_id") == a["ambulance_id"]]
    busy = [r for r in rides if r.get("ride_status") in ("1", "6")]
    ride = (busy or rides or [{}])[-1]
    on_duty = any(d.get("ambulance_id") == a["ambulance_id"] and str(d.get("availability_status")) == "1"
                  for d in DB["drivers"])
    row = {k: a.get(k, "") for k in ("phone", "ambulance_id", "engine_number", "owner_id", "brand",
                                     "vehicle_no", "purchase_year")}
    row.update({key: a.get(field, "") for field, key in AMB_DOCS.items()})
    row.update({k: amb_date(a.get(k)) for k in AMB_DATES})
    row.update({k: amb_int(a.get(k)) for k in AMB_CHECKS})
    row.update(ambulance_type=a.get("ambu_type", ""), model_no=cat["cabtype"] if cat else a.get("model_no", ""),
               status=a.get("status") or "2",  # 2 = not approved yet: the admin approves new ambulances
               addedDate=a.get("crcdt", ""), ambulance_image=a.get("ambulance_image") or BLANK,
               pollution_verification=str(amb_int(a.get("pollution_verification"))),
               ride_status=ride.get("ride_status", "0"), availability_status=1 if on_duty else 0)
    return row


@script
def ambulance_list(f, files):
    oid = f.get("owner_id")
    if not find("owners", "owner_id", oid):
        return fail("Owner not found", data=[])
    data = [ambulance_row(a) for a in DB["ambulances"] if a.get("owner_id") == oid]
    if not data:
        return fail("No ambulance added yet", data=[])
    return ok("%d ambulance(s)" % len(data), data=data)


def owners_ambulance(f):
    """(ambulance, None) when ambulance_id names an ambulance of owner_id, else (None, error reply)."""
    a = find("ambulances", "ambulance_id", f.get("ambulance_id"))
    if not a:
        return None, fail("Ambulance not found")
    if a.get("owner_id") != f.get("owner_id"):
        return None, fail("This ambulance belongs to another owner")
    return a, None


@script
def ambulance_delete(f, files):
    a, err = owners_ambulance(f)
    if err:
        return err
    DB["ambulances"].remove(a)
    for d in DB["drivers"]:  # its drivers are no longer on any ambulance
        if d.get("ambulance_id") == a["ambulance_id"]:
            d["ambulance_id"] = ""
    return ok("Ambulance deleted successfully")


@script
def update_ambulance(f, files):
    a, err = owners_ambulance(f)
    if err:
        return err
    sent = {k: v.strip() for k, v in f.items() if v.strip() != "null"}  # Java null arrives as "null"
    if "vehicle_no" in sent:
        vno = norm_vehicle(sent["vehicle_no"])
        if not vno:
            return fail("Vehicle number is required")
        if any(norm_vehicle(o.get("vehicle_no")) == vno for o in DB["ambulances"] if o is not a):
            return fail("An ambulance with this vehicle number is already registered")
    # The identity keys, the admin's approval and the document checks are not the app's to change.
    for k, v in sent.items():
        if k not in ("ambulance_id", "owner_id", "status", "crcdt") and not k.endswith("_verification"):
            a[k] = v
    save_files(files, a)
    a["chngdt"] = now()
    return ok("Ambulance updated successfully")



# ---------------------------------------------------------------- hospitals and partners

PARTNER_TYPES = ("1", "2")  # 1 = hospital, 2 = partner
PARTNER_FILES = ("profile", "rc_proof", "cancelled_cheque", "pan_card", "aadhar")


def place_name(table, rid):
    r = find(table, "id", rid)
    return r["name"] if r else ""


def partner_place(f, rec):
    """Stores the country/state/city ids sent (cur_country, cur_state, cur_city); an id that names no
    known place fitting the one above it ("", "null") is stored as no place ("")."""
    c, s, ci = (f.get(k, "").strip() for k in ("cur_country", "cur_state", "cur_city"))
    rec["country"] = c if find("countries", "id", c) else ""
    st = find("states", "id", s)
    rec["state"] = s if st and st["country_id"] == rec["country"] else ""
    cy = find("cities", "id", ci)
    rec["city"] = ci if cy and cy["state_id"] == rec["state"] else ""


def partner_row(p):
    """One partner_list row: every key HospitalListActivity reads, place names from the ids."""
    row = {k: p.get(k, "") for k in ("id", "employee_id", "user_type", "fname", "lname", "email", "phone",
                                     "address", "country", "state", "city", "zipcode", "bank_name",
                                     "bank_account", "bank_ifsc_code", "active_status", "added_date")}
    row.update({k: p.get(k, "") for k in PARTNER_FILES})
    row["profile"] = p.get("profile") or BLANK
    row["country_name"] = place_name("countries", row["country"])
    row["state_name"] = place_name("states", row["state"])
    row["city_name"] = place_name("cities", row["city"])
    return row


@script
def partner_list(f, files):
    eid = f.get("employee_id")
    if not find("employees", "emp_id", eid):
        return fail("Employee not found", data=[])
    data = [partner_row(p) for p in DB["partners"] if p.get("employee_id") == eid]
    if not data:
        return fail("No hospitals or partners added yet", data=[])
    return ok("%d record(s)" % len(data), data=data)


def partner_fields(f, rec):
    """Copies the text fields add_partner/update_partner send onto rec (stored under partner_list's keys)."""
    for src, dst in (("emailID", "email"), ("cur_address", "address"), ("cur_zipcode", "zipcode"),
                     ("bank_name", "bank_name"), ("bank_account", "bank_account"),
                     ("bank_ifsc_code", "bank_ifsc_code")):
        v = f.get(src)
        if v is not None and v != "null":
            rec[dst] = v.strip()
    partner_place(f, rec)


@script
def add_partner(f, files):
    eid = f.get("employee_id")
    if not find("employees", "emp_id", eid):
        return fail("Employee not found")
    if f.get("user_type") not in PARTNER_TYPES:
        return fail("user_type must be 1 (hospital) or 2 (partner)")
    name = (f.get("fname") or "").strip()
    if not name:
        return fail("Name is required")
    if len(phone_key(f.get("mobile"))) != 10:
        return fail("Mobile number must have 10 digits")
    if any(phone_key(p.get("phone")) == phone_key(f["mobile"]) and p["user_type"] == f["user_type"]
           for p in DB["partners"]):
        return fail("This mobile number is already registered")
    p = {"id": next_id("partners"), "employee_id": eid, "user_type": f["user_type"], "fname": name,
         "lname": "", "phone": f["mobile"].strip(), "country": "", "state": "", "city": "",
         "active_status": "0", "added_date": now()}  # active_status 0: waits for the admin's approval
    partner_fields(f, p)
    save_files({k: v for k, v in files.items() if k in PARTNER_FILES}, p)
    DB["partners"].append(p)
    return ok("Added successfully", id=p["id"])


@script
def update_partner(f, files):
    p = find("partners", "id", f.get("id"))
    if not p:
        return fail("Record not found")
    if f.get("employee_id") != p["employee_id"]:
        return fail("This record belongs to another employee")
    name = (f.get("fname") or "").strip()
    if not name:
        return fail("Name is required")
    if f.get("user_type") in PARTNER_TYPES:
        p["user_type"] = f["user_type"]
    if len(phone_key(f.get("mobile"))) == 10:
        p["phone"] = f["mobile"].strip()
    p["fname"], p["lname"] = name, ""  # the screen edits the full name in one field
    partner_fields(f, p)
    save_files({k: v for k, v in files.items() if k in PARTNER_FILES}, p)
    p["updated_date"] = now()
    return ok("Updated successfully")


@script
def partner_delete(f, files):
    p = find("partners", "id", f.get("partner_id"))
    if not p:
        return fail("Record not found")
    DB["partners"].remove(p)
    return ok("Deleted successfully")


def income_sums(rides):
    """total_ride (str), total_income (money str) and total_distance (int km) of finished rides."""
    income = sum(as_number(str(r.get("amount", ""))) or 0 for r in rides)
    distance = sum(as_number(str(r.get("distance", ""))) or 0 for r in rides)
    return {"total_ride": str(len(rides)), "total_income": money_str(income),
            "total_distance": int(round(distance))}


@script
def total_income(f, files):
    # value_type is in every reply (TotalIncomeActivity reads it before success): 0 = totals,
    # 1 = per-ambulance rows, 2 = per-driver rows; failures carry 0 so the screen only shows the toast.
    o = find("owners", "owner_id", f.get("owner_id"))
    if not o:
        return fail("Owner not found", value_type=0)
    start, end = (f.get("start_date") or "").strip(), (f.get("end_date") or "").strip()
    try:
        time.strptime(start, "%Y-%m-%d")
        time.strptime(end, "%Y-%m-%d")
    except ValueError:
        return fail("Dates must be yyyy-MM-dd", value_type=0)
    if start > end:
        return fail("The start date is after the end date", value_type=0)
    kind = f.get("type") or ""
    if kind not in ("", "1", "2"):
        return fail("type must be empty, 1 (ambulance) or 2 (driver)", value_type=0)
    oid = o["owner_id"]
    rides = [r for r in DB["rides"] if r.get("owner_id") == oid and r.get("ride_status") == "2"
             and start <= (r.get("ride_date") or "")[:10] <= end]
    if kind == "":
        return ok("Total income", value_type=0, **income_sums(rides))
    if kind == "1":  # every ambulance of the owner, plus any ambulance that has rides but is gone now
        ids = [a["ambulance_id"] for a in DB["ambulances"] if a.get("owner_id") == oid]
        ids += [i for i in dict.fromkeys(r.get("ambulance_id", "") for r in rides) if i and i not in ids]
        data = []
        for i in ids:
            a = find("ambulances", "ambulance_id", i) or {}
            row = {"ambulance_id": i, "vehicle_no": a.get("vehicle_no") or i,
                   "vehicle_img": a.get("ambulance_image") or BLANK}
            row.update(income_sums([r for r in rides if r.get("ambulance_id") == i]))
            data.append(row)
        return ok("Income per ambulance", value_type=1, data=data)
    ids = [d["driver_id"] for d in DB["drivers"] if d.get("owner_id") == oid]
    ids += [i for i in dict.fromkeys(r.get("driver_id", "") for r in rides) if i and i not in ids]
    data = []
    for i in ids:
        d = find("drivers", "driver_id", i) or {}
        name = " ".join(x for x in (d.get("fname", ""), d.get("lname", "")) if x).strip()
        row = {"driver_id": i, "driver_name": name or i, "driver_img": d.get("profile_img") or BLANK}
        row.update(income_sums([r for r in rides if r.get("driver_id") == i]))
        data.append(row)
    return ok("Income per driver", value_type=2, data=data)


# ---------------------------------------------------------------- rides, wallet, income and push

RIDE_STATUSES = ("0", "1", "2", "3", "4", "5", "6")  # new, accepted, finished, cancelled, waiting, returned, on ride


def as_number(v):
    """The float in a numeric string, or None."""
    try:
        x = float((v or "").strip())
    except ValueError:
        return None
    return x if x == x and x not in (float("inf"), float("-inf")) else None


def money_str(x):
    """250.0 -> "250", 12.5 -> "12.50"."""
    return str(int(x)) if x == int(x) else "%.2f" % x


def is_datetime(s):
    try:
        time.strptime(s, "%Y-%m-%d %H:%M:%S")
        return True
    except (TypeError, ValueError):
        return False


@script
def book_ride(f, files):
    # Stands in for the customer app's booking, which the operator app never calls.
    d = find("drivers", "driver_id", f.get("driver_id"))
    if not d:
        return fail("Driver not found")
    for k in ("customer_name", "customer_phone", "pickup", "drop"):
        if not (f.get(k) or "").strip():
            return fail("%s is required" % k)
    amount, distance = as_number(f.get("amount")), as_number(f.get("distance"))
    if amount is None or amount < 0:
        return fail("amount must be a number")
    if distance is None or distance < 0:
        return fail("distance must be a number of km")
    status = f.get("ride_status") or "0"
    if status not in RIDE_STATUSES:
        return fail("ride_status must be one of " + ",".join(RIDE_STATUSES))
    date = f.get("ride_date") or now()
    if not is_datetime(date):
        return fail("ride_date must be yyyy-MM-dd HH:MM:SS")
    r = {"ride_id": next_id("rides"), "driver_id": d["driver_id"], "ambulance_id": d.get("ambulance_id", ""),
         "owner_id": d.get("owner_id", ""), "customer_name": f["customer_name"].strip(),
         "customer_phone": f["customer_phone"].strip(), "pickup": f["pickup"].strip(), "drop": f["drop"].strip(),
         "amount": money_str(amount), "distance": int(round(distance)), "ride_status": status, "ride_date": date,
         "rating": f.get("rating", "")}  # the customer's rating of the ride, if given
    DB["rides"].append(r)
    return ok("Ride booked", ride_id=r["ride_id"])


@script
def ride_details(f, files):
    r = find("rides", "ride_id", f.get("ride_id"))
    if not r:
        return fail("Ride not found")
    return ok("Ride details", **r)


@script
def accept_ride(f, files):
    r = find("rides", "ride_id", f.get("ride_id"))
    if not r:
        return fail("Ride not found")
    if r["driver_id"] != f.get("driver_id"):
        return fail("This ride is not yours")
    if r["ride_status"] != "0":
        return fail("This ride is no longer available")
    r["ride_status"] = "1"
    return ok("Ride accepted")


@script
def driver_cancel_ride(f, files):
    r = find("rides", "ride_id", f.get("ride_id"))
    if not r:
        return fail("Ride not found")
    if r["driver_id"] != f.get("driver_id"):
        return fail("This ride is not yours")
    if r["ride_status"] not in ("0", "1", "4"):  # new, accepted or waiting
        return fail("This ride can no longer be cancelled")
    r["ride_status"] = "3"
    return ok("Ride cancelled")


@script
def update_diver_location(f, files):
    d = find("drivers", "driver_id", f.get("driver_id"))
    if not d:
        return fail("Driver not found")
    lat, lng = as_number(f.get("latitude")), as_number(f.get("longitude"))
    if lat is None or lng is None or not (-90 <= lat <= 90 and -180 <= lng <= 180):
        return fail("latitude and longitude must be valid coordinates")
    d["latitude"], d["longitude"] = f["latitude"].strip(), f["longitude"].strip()
    return ok("Location updated")


@script
def wallet_entry(f, files):
    # Stands in for the admin's wallet bookings. transection_type "1" = debit, "2" = credit
    # (MyWalletAdapter draws type 1 as a debit).
    o = find("owners", "owner_id", f.get("owner_id"))
    if not o:
        return fail("Owner not found")
    amount = as_number(f.get("amount"))
    if amount is None or amount <= 0:
        return fail("amount must be a positive number")
    if f.get("transection_type") not in ("1", "2"):
        return fail("transection_type must be 1 (debit) or 2 (credit)")
    w = {"wallet_id": next_id("wallet"), "owner_id": o["owner_id"], "amount": money_str(amount),
         "transection_type": f["transection_type"], "comments": (f.get("comments") or "").strip(),
         "added_date": now()}
    DB["wallet"].append(w)
    return ok("Wallet entry added", wallet_id=w["wallet_id"])


@script
def push_token(f, files):
    # Stands in for the backend's push sender: the device a push to this owner, driver or employee
    # goes to, as the last OTP login sent it (device_token).
    for table, key in (("owners", "owner_id"), ("drivers", "driver_id"), ("employees", "emp_id")):
        if f.get(key):
            r = find(table, key, f[key])
            if not r:
                return fail("Not found")
            if not r.get("_token"):
                return fail("No device registered")
            return ok("Device token", device_token=r["_token"])
    return fail("owner_id, driver_id or emp_id is required")


def owner_wallet_balance(owner_id):
    """Credits minus debits of the owner's wallet rows."""
    return sum(as_number(w["amount"]) * (-1 if w["transection_type"] == "1" else 1)
               for w in DB["wallet"] if w["owner_id"] == owner_id)


@script
def get_owner_wallet(f, files):
    o = find("owners", "owner_id", f.get("owner_id"))
    if not o:
        return fail("Owner not found")
    return ok("Wallet balance", wallet_balance=money_str(owner_wallet_balance(o["owner_id"])))


@script
def wallet_transaction_list(f, files):
    o = find("owners", "owner_id", f.get("owner_id"))
    if not o:
        return fail("Owner not found")
    rows = [w for w in DB["wallet"] if w["owner_id"] == o["owner_id"]]
    rows.sort(key=lambda w: (w["added_date"], int(w["wallet_id"])), reverse=True)  # newest first
    return ok("%d transaction(s)" % len(rows), data=[dict(w) for w in rows])


@script
def owner_list(f, files):
    eid = f.get("employee_id")
    if not find("employees", "emp_id", eid):
        return fail("Employee not found")
    data = []
    for o in DB["owners"]:
        if o.get("employee_id") != eid:
            continue
        row = owner_row(o)
        row["owner_image"] = row.get("owner_image") or BLANK
        row.setdefault("active_status", "1")
        # 1 = document submitted, 0 = missing (OwnerDetailsActivity marks 0 as not submitted)
        for key, doc in (("psb_status", "public_service_badge"), ("epic_status", "epic_card"),
                         ("pan_status", "pan_card"), ("cheque_status", "cancelled_cheque"),
                         ("vop_status", "vehicle_ownership_proof"), ("address_status", "address_proof")):
            row[key] = 1 if o.get(doc) else 0
        row["total_ambulance"] = str(sum(1 for a in DB["ambulances"] if a.get("owner_id") == o["owner_id"]))
        row["total_driver"] = str(sum(1 for d in DB["drivers"] if d.get("owner_id") == o["owner_id"]))
        data.append(row)
    if not data:
        return fail("No owners added yet", data=[])
    return ok("%d owner(s)" % len(data), data=data)


# ---------------------------------------------------------------- rides, maps and the driver's profile

def rm_ride_row(r):
    """A stored ride under the keys MyRidesActivity.rideFrom reads (Config.RID, RDATE, RPICKUP, ...)."""
    status = str(r.get("ride_status", "0"))
    return {"ride_id": r["ride_id"], "driver_id": r.get("driver_id", ""), "ambulance_id": r.get("ambulance_id", ""),
            "owner_id": r.get("owner_id", ""), "customer_name": r.get("customer_name", ""),
            "customer_phone": r.get("customer_phone", ""), "ride_date": r.get("ride_date", ""),
            "pickup_location": r.get("pickup", ""), "drop_location": r.get("drop", ""),
            "ride_amount": str(r.get("amount", "0")), "distance": int(r.get("distance") or 0),
            "ride_status": status, "is_ride": "1" if status == "6" else "0"}  # is_ride: "1" while on the ride


def rm_rides_of(key, value):
    """The rides whose key is value, newest first."""
    rows = [r for r in DB["rides"] if value and r.get(key) == value]
    rows.sort(key=lambda r: (r.get("ride_date", ""), int(r["ride_id"]) if str(r["ride_id"]).isdigit() else 0),
              reverse=True)
    return [rm_ride_row(r) for r in rows]


def rm_position(d):
    """(lat, lng) strings of a driver's stored position, or None when he never sent one (0,0 or unset)."""
    try:
        lat, lng = float(str(d.get("latitude", "")).strip()), float(str(d.get("longitude", "")).strip())
    except ValueError:
        return None
    if lat == 0 and lng == 0 or not (-90 <= lat <= 90 and -180 <= lng <= 180):
        return None
    return str(d["latitude"]).strip(), str(d["longitude"]).strip()


def rm_full_name(d):
    return ("%s %s" % (d.get("fname", ""), d.get("lname", ""))).strip()


@script
def myrides(f, files):
    if not find("drivers", "driver_id", f.get("driver_id")):
        return fail("Driver not found", data=[])
    rows = rm_rides_of("driver_id", f["driver_id"])
    return ok("%d ride(s) found" % len(rows), data=rows)


@script
def ambulance_rides(f, files):
    if not find("ambulances", "ambulance_id", f.get("ambulance_id")):
        return fail("Unknown ambulance", data=[])
    rows = rm_rides_of("ambulance_id", f["ambulance_id"])
    return ok("%d ride(s) found" % len(rows), data=rows)


@script
def get_driver_location(f, files):
    d = find("drivers", "driver_id", f.get("driver_id"))
    if not d:
        return fail("Driver not found")
    pos = rm_position(d)
    if not pos:
        return fail("Location not available yet")
    return ok("Location found", data={"driver_id": d["driver_id"], "name": rm_full_name(d), "phone": d.get("phone", ""),
                                      "latitude": pos[0], "longitude": pos[1]})


@script
def ambulance_location(f, files):
    a = find("ambulances", "ambulance_id", f.get("ambulance_id"))
    if not a:
        return fail("Unknown ambulance")
    on_it = [d for d in DB["drivers"] if d.get("ambulance_id") == a["ambulance_id"]]
    if not on_it:
        return fail("No driver is on this ambulance")
    located = [d for d in on_it if rm_position(d)]
    if not located:
        return fail("Location not available yet")
    d = max(located, key=lambda d: d.get("chngdt", ""))  # the one who logged in on it last
    lat, lng = rm_position(d)
    return ok("Location found", data={"ambulance_id": a["ambulance_id"], "vehicle_no": a.get("vehicle_no", ""),
                                      "driver_id": d["driver_id"], "name": rm_full_name(d),
                                      "phone": d.get("phone", ""), "latitude": lat, "longitude": lng})


@script
def viewprofile(f, files):
    d = find("drivers", "driver_id", f.get("userid"))
    if not d:
        return fail("Driver not found")
    amb = find("ambulances", "ambulance_id", d.get("ambulance_id"))
    data = driver_row(d)
    data.update(name=rm_full_name(d), vehicle_no=amb.get("vehicle_no", "") if amb else "",
                profile_img=data.get("profile_img") or BLANK)
    return ok("Profile", data=data)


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
    for table in ("rides", "partners", "wallet"):
        DB.setdefault(table, [])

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
