// Hides the page's own video controls, the web view's native ones included. Runs once per page.
(function () {
    if (document.getElementById('tv-remove-controls')) return;
    var style = document.createElement('style');
    style.id = 'tv-remove-controls';
    style.textContent =
        'video::-webkit-media-controls { display: none !important; }' +
        'video::-webkit-media-controls-enclosure { display: none !important; }' +
        'video::-webkit-media-controls-panel { display: none !important; }' +
        'video::-webkit-media-controls-overlay-play-button { display: none !important; }' +
        'video::-webkit-media-controls-start-playback-button { display: none !important; }';
    (document.head || document.documentElement).appendChild(style);
})();
