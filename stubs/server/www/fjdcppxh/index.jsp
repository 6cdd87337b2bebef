<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
<title>非机动车牌照办理</title><style>body{font-family:sans-serif;margin:16px;color:#222}h1{font-size:20px;color:#1a6fb5}p{line-height:1.6}</style></head>
<body><!-- 宁波通后台替身页面（本机测试用） -->
<h1>非机动车牌照办理</h1>
<p>电动自行车上牌请携带身份证、购车发票、合格证到各区车管所办理。</p>
</body></html>
