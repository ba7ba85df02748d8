// Finds the page's video, hides its controls, makes it play and fill the player, and reports its
// size and its playing to the app ("main"). Looks again each second, for pages that add or swap
// their video late.
(function () {
    var tv = window.tvLive;
    if (!tv || tv.started) return;
    tv.started = true;

    var width = 0, height = 0;

    function reportSize(video) {
        if (!video.videoWidth || (video.videoWidth === width && video.videoHeight === height)) return;
        width = video.videoWidth;
        height = video.videoHeight;
        try { main.onVideoSize(width, height); } catch (e) { }
    }

    function onPlaying(video) {
        reportSize(video);
        try { main.onPlaying(); } catch (e) { }
        if (tv.autoFullscreen()) tv.requestFullscreen(video);
    }

    function setUp(video) {
        if (video.tvLiveReady) return;
        video.tvLiveReady = true;
        video.controls = false;
        video.removeAttribute('controls');
        tv.prepareVideo(video);
        tv.fillWindow(video);
        video.addEventListener('loadedmetadata', function () { reportSize(video); });
        video.addEventListener('resize', function () { reportSize(video); });
        video.addEventListener('playing', function () { onPlaying(video); });
        // the app forgets the size when the fullscreen view goes: tell it again
        ['fullscreenchange', 'webkitfullscreenchange'].forEach(function (name) {
            video.ownerDocument.addEventListener(name, function () { width = 0; reportSize(video); });
        });
        if (!video.paused && video.readyState > 2) {
            onPlaying(video); // already playing before this script ran
        } else if (video.paused) {
            var result = video.play();
            if (result && result.catch) result.catch(function () { });
        }
    }

    function look() {
        var video = tv.findVideo();
        if (video) setUp(video);
        setTimeout(look, 1000);
    }
    look();
})();
