<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
<title>电动汽车充电桩分布</title><style>body{font-family:sans-serif;margin:16px;color:#222}h1{font-size:20px;color:#1a6fb5}p{line-height:1.6}</style></head>
<body><!-- 宁波通后台替身页面（本机测试用） -->
<h1>电动汽车充电桩分布</h1>
<ul><li>天一广场地下停车场充电站（8个快充桩）</li><li>宁波文化广场充电站（6个慢充桩）</li><li>鄞州万达广场充电站（10个快充桩）</li></ul>
</body></html>
