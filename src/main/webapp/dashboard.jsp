<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Dashboard</title>
<script>
// Calls the dashboard's JSON-RPC service (Controller) and shows each answer.
var callId = 0, model = null;
function rpc(method, params) {
    var xhr = new XMLHttpRequest();
    xhr.open("POST", "dashboard/rpc", false);
    xhr.setRequestHeader("Content-Type", "application/json");
    xhr.send(JSON.stringify({service: "com.drasaria.dashboard.Dashboard", method: method, id: ++callId, params: params}));
    document.getElementById("answer").textContent = xhr.responseText;
    var answer = JSON.parse(xhr.responseText);
    if (answer.result && answer.result.userdata) model = answer.result;
}
function addChart() {
    if (model == null) { rpc("getModel", []); }
    model.userdata.charts.push({id: 0, dataproviderId: parseInt(document.f.provider.value), type: "point",
        state: "open", x: 10, y: 10, width: 200, height: 150, config: []});
    rpc("saveModel", [model.userdata]);
}
</script>
</head>
<body>
<h1>Dashboard</h1>
<form name="f" onsubmit="return false">
<p>User <input type="text" name="username"> Password <input type="password" name="password">
 <button onclick="rpc('login', [document.f.username.value, document.f.password.value])">Log in</button></p>
<p><button onclick="rpc('getModel', [])">Load layout</button>
 Data provider id <input type="text" name="provider" value="1" size="4">
 <button onclick="addChart()">Add a chart and save the layout</button>
 <button onclick="rpc('getData', [parseInt(document.f.provider.value)])">Get data</button>
 <button onclick="rpc('logout', [])">Log out</button></p>
</form>
<pre id="answer"></pre>
</body>
</html>
