// Helpers shared by the page scripts, kept on window.tvLive. "main" is the app's JsBridge.
(function () {
    if (window.tvLive) return;
    var tv = window.tvLive = {};

    // The settings of the app; false where the bridge is missing.
    tv.autoFullscreen = function () {
        try { return main.isAutoFullscreen(); } catch (e) { return false; }
    };
    tv.fullscreenCompat = function () {
        try { return main.isFullscreenCompat(); } catch (e) { return false; }
    };

    // The videos of a document and of its same-origin frames.
    function videosOf(doc, found) {
        var videos = doc.getElementsByTagName('video');
        for (var i = 0; i < videos.length; i++) found.push(videos[i]);
        var frames = doc.getElementsByTagName('iframe');
        for (var j = 0; j < frames.length; j++) {
            try {
                if (frames[j].contentDocument) videosOf(frames[j].contentDocument, found);
            } catch (e) { /* another origin */ }
        }
        return found;
    }

    // The page's video: the largest one on screen, else null.
    tv.findVideo = function () {
        var best = null, bestArea = 0;
        var videos = videosOf(document, []);
        for (var i = 0; i < videos.length; i++) {
            var rect = videos[i].getBoundingClientRect();
            var area = rect.width * rect.height;
            if (best === null || area > bestArea) { best = videos[i]; bestArea = area; }
        }
        return best;
    };

    function cover(element) {
        var s = element.style;
        s.setProperty('position', 'fixed', 'important');
        s.setProperty('left', '0', 'important');
        s.setProperty('top', '0', 'important');
        s.setProperty('width', '100%', 'important');
        s.setProperty('height', '100%', 'important');
        s.setProperty('max-width', 'none', 'important');
        s.setProperty('max-height', 'none', 'important');
        s.setProperty('margin', '0', 'important');
        s.setProperty('z-index', '2147483647', 'important');
        s.setProperty('background', '#000', 'important');
    }

    // Makes the video fill the web view by style, and the frame holding it, if any.
    tv.fillWindow = function (video) {
        cover(video);
        video.style.setProperty('object-fit', 'contain', 'important');
        var doc = video.ownerDocument;
        var frame = doc.defaultView.frameElement;
        if (frame) cover(frame);
        [document, doc].forEach(function (d) {
            d.documentElement.style.setProperty('overflow', 'hidden', 'important');
            if (d.body) d.body.style.setProperty('overflow', 'hidden', 'important');
        });
    };

    // Asks for the page's fullscreen, which the app's chrome client shows in the player: the
    // video's own, or in compatibility mode that of the element holding it.
    tv.requestFullscreen = function (video) {
        var doc = video.ownerDocument;
        if (doc.fullscreenElement || doc.webkitFullscreenElement) return;
        var target = tv.fullscreenCompat() && video.parentElement ? video.parentElement : video;
        var request = target.requestFullscreen || target.webkitRequestFullscreen ||
            target.webkitRequestFullScreen || target.webkitEnterFullscreen;
        if (!request) return;
        try {
            var result = request.call(target);
            if (result && result.catch) result.catch(function () { /* no user gesture: stays filled by style */ });
        } catch (e) { }
    };

    // Set up by the platform script for the web view that runs.
    tv.prepareVideo = function (video) { };
})();
