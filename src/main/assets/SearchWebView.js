// Marks every occurrence of a text in the page, and removes those marks again.
function MyApp_HighlightAllOccurencesOfStringForElement(element, keyword) {
    if (element.nodeType == 3) {
        var value = element.nodeValue;
        var index = value.toLowerCase().indexOf(keyword);
        while (index >= 0) {
            var match = element.splitText(index);
            element = match.splitText(keyword.length);
            var span = document.createElement('span');
            span.className = 'MyAppHighlight';
            span.appendChild(document.createTextNode(match.nodeValue));
            match.parentNode.replaceChild(span, match);
            value = element.nodeValue;
            index = value.toLowerCase().indexOf(keyword);
        }
    } else if (element.nodeType == 1 && element.className != 'MyAppHighlight'
            && element.nodeName != 'SCRIPT' && element.nodeName != 'STYLE') {
        for (var i = element.childNodes.length - 1; i >= 0; i--) {
            MyApp_HighlightAllOccurencesOfStringForElement(element.childNodes[i], keyword);
        }
    }
}

function MyApp_HighlightAllOccurencesOfString(keyword) {
    MyApp_RemoveAllHighlights();
    if (keyword) {
        MyApp_HighlightAllOccurencesOfStringForElement(document.body, keyword.toLowerCase());
    }
}

function MyApp_RemoveAllHighlights() {
    var spans = document.querySelectorAll('span.MyAppHighlight');
    for (var i = 0; i < spans.length; i++) {
        var span = spans[i];
        span.parentNode.replaceChild(document.createTextNode(span.textContent), span);
    }
    document.body.normalize();
}
