package app.net.request;

public enum HttpMethod {
    GET,
    POST
}
