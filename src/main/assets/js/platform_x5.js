// The Tencent X5 core plays a page's video in a player of its own unless told to keep it in the
// page; kept in the page, its fullscreen reaches the app's chrome client. Other web views ignore
// these attributes.
(function () {
    var tv = window.tvLive;
    if (!tv) return;
    tv.prepareVideo = function (video) {
        video.setAttribute('x5-video-player-type', 'h5-page');
        video.setAttribute('x5-playsinline', 'true');
        video.setAttribute('playsinline', 'true');
        video.setAttribute('webkit-playsinline', 'true');
    };
})();
