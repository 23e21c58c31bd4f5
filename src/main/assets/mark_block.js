// Marks the page's block with the most text (the chapter's body) with data-read-block and hands
// its HTML and the page's title to the java_obj bridge (getContent), as read mode takes them.
(function () {
    var best = document.body, most = 0;
    var blocks = document.querySelectorAll('article, main, section, div, td');
    for (var i = 0; i < blocks.length; i++) {
        var own = 0, nodes = blocks[i].childNodes;
        for (var j = 0; j < nodes.length; j++) {
            if (nodes[j].nodeType === 3 || nodes[j].nodeName === 'P' || nodes[j].nodeName === 'BR') {
                own += (nodes[j].textContent || '').trim().length;
            }
        }
        if (own > most) {
            most = own;
            best = blocks[i];
        }
    }
    best.setAttribute('data-read-block', '1');
    window.java_obj.getContent(best.innerHTML, document.title);
})();
