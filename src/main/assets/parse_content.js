// Read mode's chapter of the page (JSUtils.parseContentJs, run after Readability.js): Readability
// parses a copy of the page, and the script's value is the JSON text {title, content} that
// WebViewActivity reads (content is the chapter's HTML).
(function () {
    var article = new Readability(document.cloneNode(true)).parse();
    return JSON.stringify({
        title: article && article.title ? article.title : document.title,
        content: article ? article.content : document.body.innerHTML
    });
})();
