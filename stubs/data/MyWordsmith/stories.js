{
  "url": "http://www.storyserver.example/MyWordsmith/stories/",
  "ext": ".html",
  "stories": [
    {"id": "1", "title": "The Lost Key", "summary": "A boy searches the old house for a key."},
    {"id": "2", "title": "Winter Fair", "summary": "Two friends win a prize at the fair."},
    {"id": "3", "title": "The Quiet Lake", "summary": "A fisherman hears a voice from the water."}
  ]
}
