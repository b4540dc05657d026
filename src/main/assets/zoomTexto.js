// Text size of the entry page: escalaLetra(n) for n = 1..9, 4 being the normal size.
var MyApp_TextSizes = [60, 70, 85, 100, 115, 130, 150, 175, 200];

function escalaLetra(n) {
    document.body.style.fontSize = MyApp_TextSizes[n - 1] + '%';
}
